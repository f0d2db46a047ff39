/*
 * Edits a product's customization options, each with a title, a select type, and for the multiple
 * type a repeatable flag and min and max quantities, plus sub items with an optional added cost.
 * onBindViewHolder copies each option into its row and wires text watchers and click handlers
 * bound to that same option object. Select-type and repeatable choices go through host, which
 * opens a dialog and calls back into the holder's setters. With editable false the rows become
 * read-only, and showHintColor recolors hints and price text to flag fields.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption;
import com.norladex.toBuyStore.model.order.OptionItem;
import com.norladex.toBuyStore.view.ProductDetailCustomizationRow;

import app.store.productdetail.DeliveryOptionSelector;
import app.common.util.OrderUtils;
import app.view.CustomizationSubItemRow;

import java.util.ArrayList;

public class CustomizationAdapter extends RecyclerView.Adapter {
  /**
   * The click handlers cast host to DeliveryOptionSelector, so host must be that type or null; a
   * null host turns the select-type and repeatable clicks into no-ops.
   */
  public interface CustomizationHost {
    void showSelectTypeDialog(OnSelectTypeChangedListener listener);
  }

  /**
   * Receives the type picked in the host's dialog; the holder applies it with setSelectType.
   */
  public interface OnSelectTypeChangedListener {
    void onSelectTypeChanged(DeliveryStoreProductOption.SelectType selectType);
  }

  /**
   * Receives the yes or no choice for the repeatable flag.
   */
  public interface OnFlagChangedListener {
    void onFlagChanged(boolean flag);
  }

  /**
   * Options edited in place by the row handlers; addOption and a row's remove button change its
   * size.
   */
  public ArrayList<DeliveryStoreProductOption> options;
  public CustomizationHost host;
  /**
   * Fixed at construction; false hides the add and remove controls and disables the text fields
   * and picker rows on each bind.
   */
  public boolean editable;
  /**
   * When true, hints turn tomato so empty fields stand out, and sub item price text turns green or
   * tomato by whether a cost is set; it takes effect on the next bind.
   */
  public boolean showHintColor;

  public CustomizationAdapter(boolean editable) {
    super();
    options = new ArrayList<>();
    showHintColor = false;
    this.editable = editable;

  }

  /**
   * Appends and notifies only the new last position, e.g. index 2 when two options were present.
   */
  public void addOption(DeliveryStoreProductOption options) {
    this.options.add(options);
    this.notifyItemInserted(this.options.size() - 1);
  }

  @Override
  public int getItemCount() {
    return options.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,
                               int position) {
    CustomizationViewHolder customizationViewHolder = (CustomizationViewHolder) holder;
    DeliveryStoreProductOption option = options.get(position);
    // Each bind adds new text watchers without removing earlier ones; keeping holders out of the
    // recycle pool stops a holder from being reused for another option while its old watchers
    // still point at the previous one.
    customizationViewHolder.setIsRecyclable(false);

    DeliveryStoreProductOption.SelectType multiple = DeliveryStoreProductOption.SelectType.multiple;

    customizationViewHolder.removeButton.setOnClickListener(v -> {
      customizationViewHolder.onRemoveClick(option, v);
    });

    customizationViewHolder.titleEditText.setText(option.title);
    customizationViewHolder.titleEditText.addTextChangedListener(new TitleTextWatcher(customizationViewHolder, option));


    if (showHintColor) {
      customizationViewHolder.titleEditText.setHintTextColor(customizationViewHolder.titleEditText.getResources().getColor(R.color.tomato));
    }

    // Rows for repeatable, min and max quantity show only for the multiple type; setSelectType
    // applies the same rule when the type changes later.
    customizationViewHolder.selectTypeRow.setValue(option.selectType.titleResId);
    customizationViewHolder.selectTypeRow.setOnClickListener(v -> {
      customizationViewHolder.onSelectTypeClick(option, v);
    });

    customizationViewHolder.repeatableRow.setVisibility(option.selectType == multiple ? View.VISIBLE : View.GONE);
    customizationViewHolder.repeatableRow.setValue(option.isRepeatable ? R.string.yes : R.string.no);
    customizationViewHolder.repeatableRow.setOnClickListener(v -> {
      customizationViewHolder.onRepeatableClick(option, v);
    });

    customizationViewHolder.minQuantityRow.setVisibility(option.selectType == multiple ? View.VISIBLE : View.GONE);
    customizationViewHolder.minQuantityRow.setValue(String.valueOf(option.quantityMin));
    customizationViewHolder.minQuantityRow.setValueHint(R.string.store_product_add_customization_quantity_hint);
    customizationViewHolder.minQuantityRow.valueEditText
            .addTextChangedListener(new MinQuantityTextWatcher(customizationViewHolder, option));

    customizationViewHolder.maxQuantityRow.setVisibility(option.selectType == multiple ? View.VISIBLE : View.GONE);
    customizationViewHolder.maxQuantityRow.setValue(String.valueOf(option.quantityMax));
    customizationViewHolder.maxQuantityRow.setValueHint(R.string.store_product_add_customization_quantity_hint);
    customizationViewHolder.maxQuantityRow.valueEditText
            .addTextChangedListener(new MaxQuantityTextWatcher(customizationViewHolder, option));

    // The sub item rows are built from option.items itself, so adding or removing sub items
    // changes the option directly.
    ArrayList<OptionItem> items = option.items;
    customizationViewHolder.bindSubItems(items);
    customizationViewHolder.addSubItemContainer.setOnClickListener(v -> {
      customizationViewHolder.onAddSubItemClick(items, v);
    });
    // Runs after the listeners are set so it can clear the select-type and repeatable handlers;
    // the remove button keeps its handler but is hidden.
    if (!editable) {
      customizationViewHolder.removeButton.setVisibility(View.GONE);
      customizationViewHolder.addSubItemContainer.setVisibility(View.GONE);
      // Title text takes the theme's text color, and the hint is replaced.
      int color = OrderUtils.getThemeColor(customizationViewHolder.titleEditText.getContext(), R.attr.colorText);
      customizationViewHolder.titleEditText.setTextColor(color);
      customizationViewHolder.titleEditText.setHint(R.string.hint_null);
      customizationViewHolder.titleEditText.setEnabled(false);
      customizationViewHolder.minQuantityRow.valueEditText.setEnabled(false);
      customizationViewHolder.maxQuantityRow.valueEditText.setEnabled(false);
      customizationViewHolder.selectTypeRow.setOnClickListener(null);
      customizationViewHolder.repeatableRow.setOnClickListener(null);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                    int viewType) {
    return new CustomizationViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customization, parent, false));
  }

  public class CustomizationViewHolder extends RecyclerView.ViewHolder {
    public EditText titleEditText;
    public ImageView removeButton;
    public ProductDetailCustomizationRow selectTypeRow;
    public ProductDetailCustomizationRow minQuantityRow;
    public ProductDetailCustomizationRow maxQuantityRow;
    public ProductDetailCustomizationRow repeatableRow;
    public LinearLayout addSubItemContainer;
    public LinearLayout subItemsContainer;


    public CustomizationViewHolder(View itemView) {
      super(itemView);

      titleEditText = itemView.findViewById(R.id.customizationTitleEditText);
      removeButton = itemView.findViewById(R.id.removeCustomizationBtn);
      selectTypeRow = itemView.findViewById(R.id.selectTypeRow);
      minQuantityRow = itemView.findViewById(R.id.minQuantityRow);
      maxQuantityRow = itemView.findViewById(R.id.maxQuantityRow);
      repeatableRow = itemView.findViewById(R.id.repeatableRow);
      addSubItemContainer = itemView.findViewById(R.id.addCustomizationsSubItemContainer);
      subItemsContainer = itemView.findViewById(R.id.customizationSubItemsContainer);
    }

    /**
     * Writes the new type into the option and updates the label and the three multiple-only rows
     * in place, without a rebind.
     */
    public void setSelectType(DeliveryStoreProductOption option, DeliveryStoreProductOption.SelectType selectType) {
      DeliveryStoreProductOption.SelectType multiple = DeliveryStoreProductOption.SelectType.multiple;
      selectTypeRow.setValue(selectType.titleResId);
      option.selectType = selectType;

      minQuantityRow.setVisibility(selectType == multiple ? View.VISIBLE : View.GONE);
      maxQuantityRow.setVisibility(selectType == multiple ? View.VISIBLE : View.GONE);
      repeatableRow.setVisibility(selectType == multiple ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike bind, which passes a string resource id, this passes the resolved yes or no string to
     * setValue.
     */
    public void setRepeatable(DeliveryStoreProductOption option, boolean isRepeatable) {
      repeatableRow.setValue(isRepeatable ? repeatableRow.getResources().getString(R.string.yes) : repeatableRow.getResources().getString(R.string.no));
      option.isRepeatable = isRepeatable;
    }

    /**
     * A null host makes the click a no-op; otherwise host must be a DeliveryOptionSelector, and
     * the chosen type returns through the listener.
     */
    public void onSelectTypeClick(DeliveryStoreProductOption option, View v) {
      if (host == null) {
        return;
      }
      OnSelectTypeChangedListener listener = selectType -> {
        setSelectType(option, selectType);
      };
      ((DeliveryOptionSelector) host).showSelectTypeDialog(listener);
    }

    public void onRepeatableClick(DeliveryStoreProductOption option, View v) {
      if (host == null) {
        return;
      }
      OnFlagChangedListener listener = isRepeatable -> {
        setRepeatable(option, isRepeatable);
      };
      DeliveryOptionSelector selector = (DeliveryOptionSelector) host;
      // The choices are yes then no; the picker's index is turned into the flag by
      // DeliveryOptionSelector.invokeSelectCallback.
      ArrayList<String> choices = new ArrayList<>();
      choices.add(selector.activity.getString(R.string.yes));
      choices.add(selector.activity.getString(R.string.no));
      selector.activity.showPickerDialog(choices, which -> DeliveryOptionSelector.invokeSelectCallback(listener, which));
    }

    /**
     * Appends a blank OptionItem and rebuilds every sub item row, since bindSubItems clears the
     * container first.
     */
    public void onAddSubItemClick(ArrayList<OptionItem> items, View v) {
      items.add(new OptionItem());
      bindSubItems(items);
    }

    /**
     * Rebuilds the sub item rows from scratch; each row's remove handler takes its item out of
     * items and its own view out of the container, without rebuilding the others.
     */
    public void bindSubItems(ArrayList<OptionItem> items) {
      subItemsContainer.removeAllViews();

      for (OptionItem item : items) {
        CustomizationSubItemRow row = new CustomizationSubItemRow(subItemsContainer.getContext());
        SubItemListener listener = new SubItemListener(item) {
          @Override
          public void onRemoveClick(View v) {
            items.remove(item);
            subItemsContainer.removeView(row);
          }
        };
        // Read-only rows hide remove and set both fields black and disabled; showHintColor below
        // can still recolor the price text.
        if (!editable) {
          row.removeButton.setVisibility(View.GONE);
          int color = row.getResources().getColor(R.color.black);
          row.titleEditText.setTextColor(color);
          row.priceEditText.setTextColor(color);
          row.titleEditText.setEnabled(false);
          row.priceEditText.setEnabled(false);
        }

        if (showHintColor) {
          row.titleEditText.setHintTextColor(row.titleEditText.getResources().getColor(R.color.tomato));
          row.priceEditText.setHintTextColor(row.titleEditText.getResources().getColor(R.color.tomato));
        }
        row.titleEditText.setText(item.name);
        // An item without added cost gets an empty price field, so its hint shows; with
        // showHintColor that text is tomato, while a set cost turns green.
        if (item.hasAddCost) {
          row.priceEditText.setText(String.valueOf(item.addCost));
          if (showHintColor) {
            row.priceEditText.setTextColor(row.titleEditText.getResources().getColor(R.color.main_green_color));
          }
        }
        else {
          row.priceEditText.setText("");
          if (showHintColor) {
            row.priceEditText.setTextColor(row.titleEditText.getResources().getColor(R.color.tomato));
          }
        }

        row.listener = listener;

        subItemsContainer.addView(row);
      }
    }

    /**
     * A sub item row's listener; the row's watchers write the edits into optionItem.
     */
    public abstract class SubItemListener implements CustomizationSubItemRow.Listener {
      public final OptionItem optionItem;

      public SubItemListener(OptionItem optionItem) {
        this.optionItem = optionItem;
      }
    }

    /**
     * Removes the first option equal to this one and refreshes the whole list, since the removed
     * index is not looked up.
     */
    public void onRemoveClick(DeliveryStoreProductOption option, View v) {
      options.remove(option);
      CustomizationAdapter.this.notifyDataSetChanged();
    }
  }
}
