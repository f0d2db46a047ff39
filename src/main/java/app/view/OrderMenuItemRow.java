/*
 * Renders one ordered product: a title with count and base price, the line total, an optional
 * note, an optional sub-level product, two groups of customizations, a divider, and a switch
 * between sold out and on sale. bindItem fills every part from an OrderProduateItem, passing the
 * customization filter to DeliveryUtils.filterCustomizations. addCustomizations appends one
 * TextView per customization and per option to a container. The switch is checked when the item is
 * on sale; SaleStateListener reports changes through saleStateListener and recolors the two labels
 * through updateSaleStateColors.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.CustomizationItem;
import com.norladex.toBuyStore.model.order.OrderProduateItem;
import com.norladex.toBuyStore.model.order.OrderSubLevelProduct;
import com.norladex.toBuyStore.model.order.ProductCustomization;

import app.delivery2.DeliveryUtils;
import app.util.delivery.DeliveryHelper;
import app.net.http.DeviceHelper;

import java.util.List;

public class OrderMenuItemRow extends RelativeLayout {

    /**
     * isSoldOut is true when the switch has just been turned off.
     */
    public interface Listener {
        void onSaleStateChanged(boolean isSoldOut);
    }

    public SwitchCompat saleStateSwitch;
    public TextView soldOutTextView;
    public TextView notSoldOutTextView;
    public TextView titleTextView;
    public TextView priceTextView;
    public TextView subLevelProductTitleTextView;
    public TextView subLevelProductNameTextView;
    public LinearLayout subProductCustomizationContainer;
    public LinearLayout customizationContainer;
    public ConstraintLayout productNoteView;
    public TextView noteTextView;
    public View divider;
    public ViewGroup saleStateSwitchContainer;
    public Listener saleStateListener;

    public OrderMenuItemRow(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.row_order_menu_item, this);
        saleStateSwitch = (SwitchCompat) findViewById(R.id.saleStateSwitch);
        soldOutTextView = (TextView) findViewById(R.id.soldOutTextView);
        notSoldOutTextView = (TextView) findViewById(R.id.notSoldOutTextView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        subLevelProductTitleTextView = (TextView) findViewById(R.id.subLevelProductTitleTextView);
        subLevelProductNameTextView = (TextView) findViewById(R.id.subLevelProductNameTextView);
        subProductCustomizationContainer = (LinearLayout) findViewById(R.id.subProductCustomizationContainer);
        customizationContainer = (LinearLayout) findViewById(R.id.customizationContainer);
        productNoteView = (ConstraintLayout) findViewById(R.id.productNoteView);
        noteTextView = (TextView) findViewById(R.id.noteTextView);
        ConstraintLayout container = (ConstraintLayout) findViewById(R.id.container);
        divider = findViewById(R.id.divider);
        saleStateSwitchContainer = (ViewGroup) findViewById(R.id.saleStateSwitchContainer);
        saleStateSwitch.setTrackResource(R.drawable.bg_sale_state_switch);
        // The listener is wired once here, so every later setChecked that changes the state,
        // including the one in bindItem, also reaches saleStateListener.
        saleStateSwitch.setOnCheckedChangeListener(new SaleStateListener(this));
    }

    /**
     * saleStateSwitchVisibility is a View visibility constant applied to both the switch and its
     * container. productComment, subLevelToBuyStoreProduct and its id must be non-null, because
     * they are read without checks.
     */
    public void bindItem(OrderProduateItem item, List<String> customizationFilter, Boolean showDivider, boolean isSoldOut, int saleStateSwitchVisibility) {
        // Count 3, base price 20 and name "Tea" give "3× Tea " followed by the formatted 20. A
        // count of 1 drops the prefix, and a base price of 0 drops the price.
        String moreItem = item.count > 1 ? (item.count + "\u00d7 ") : "";
        String moreMoney = item.basicPrice > 0 ? (" " + DeliveryHelper.formatNtDollar(item.basicPrice)) : "";
        titleTextView.setText(moreItem + item.itemName + moreMoney);
        // The line total is the selling price times count. For example, 50 and 3 pass 150 to
        // DeliveryHelper.formatNtDollar.
        priceTextView.setText(DeliveryHelper.formatNtDollar(item.sellingPrice * item.count));

        // Checked means on sale. onCheckedChanged fires only when the state actually changes, so
        // binding into a row whose switch was in the other state also calls saleStateListener.
        saleStateSwitch.setChecked(!isSoldOut);
        // The colors are set directly as well, because setChecked fires no listener when the state
        // is already the same.
        updateSaleStateColors(isSoldOut);
        saleStateSwitch.setVisibility(saleStateSwitchVisibility);
        saleStateSwitchContainer.setVisibility(saleStateSwitchVisibility);


        // An empty comment hides the whole note view; otherwise the comment goes into the
        // order_product_comment format string.
        if (item.productComment.isEmpty()) {
            productNoteView.setVisibility(GONE);
        } else {
            noteTextView.setText(getContext().getString(R.string.order_product_comment, item.productComment));
            productNoteView.setVisibility(VISIBLE);
        }

        OrderSubLevelProduct product = item.subLevelToBuyStoreProduct;
        // An empty sub-level product id hides both sub-level views.
        if (product.toBuyStoreProductId.isEmpty()) {
            subLevelProductTitleTextView.setVisibility(GONE);
            subLevelProductNameTextView.setVisibility(GONE);
        } else {
            // The default sub-level title resource is used unless mealTitle is non-empty.
            String subLevelName = getResources().getString(R.string.store_product_sub_level_product_default);
            if (!item.mealTitle.isEmpty()) {
                subLevelName = item.mealTitle;
            }
            subLevelProductTitleTextView.setText(DeliveryHelper.prefixSymbol(subLevelName, '\u2022'));
            // The same rule as the item title: the price is appended only when the sub-level base
            // price is above 0.
            String subLevelProductPrice = product.basicPrice > 0 ? (" " + DeliveryHelper.formatNtDollar(product.basicPrice)) : "";
            subLevelProductNameTextView.setText(product.name + subLevelProductPrice);
            subLevelProductTitleTextView.setVisibility(VISIBLE);
            subLevelProductNameTextView.setVisibility(VISIBLE);
        }

        // filter products' customization if needed
        List<ProductCustomization> filteredSubLevelCustomizations = DeliveryUtils.filterCustomizations(product.customizations, customizationFilter);
        // Sub-level customizations use a different prefix symbol from item customizations.
        // addCustomizations only appends, and bindItem removes no views already in either
        // container.
        addCustomizations(filteredSubLevelCustomizations, '\u3002', subProductCustomizationContainer);

        // filter customization for item
        List<ProductCustomization> filteredItemCustomizations = DeliveryUtils.filterCustomizations(item.customizationList, customizationFilter);
        addCustomizations(filteredItemCustomizations, '\u2022', customizationContainer);

        // INVISIBLE, unlike GONE, keeps the divider's space, so row height stays the same either
        // way.
        if (showDivider) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(INVISIBLE);
        }
    }

    /**
     * Each customization gets a title view padded 10dp above and 5dp below, followed by unpadded
     * views for its items. For example, a customization "Sugar" with an item of count 2, name
     * "Extra" and addCost 10 adds the title, then "2× Extra " with the formatted 10.
     */
    public void addCustomizations(List<ProductCustomization> customizationList, char symbol, LinearLayout container) {
        int paddingTop = DeviceHelper.getInstance(getContext()).dpToPx(10);
        int paddingBottom = DeviceHelper.getInstance(getContext()).dpToPx(5);

        for (ProductCustomization customization : customizationList) {
            TextView titleTextView = new TextView(getContext());
            titleTextView.setText(DeliveryHelper.prefixSymbol(customization.title, symbol));
            // This two-argument setTextAppearance takes the Context explicitly.
            titleTextView.setTextAppearance(getContext(), R.style.OrderDetailCustomizationTitle);
            titleTextView.setPadding(0, paddingTop, 0, paddingBottom);
            container.addView(titleTextView);

            for (CustomizationItem item : customization.items) {
                TextView itemTextView = new TextView(getContext());
                String moreItem = item.count > 1 ? (item.count + "\u00d7 ") : "";
                String moreMoney = item.addCost > 0 ? (" " + DeliveryHelper.formatNtDollar(item.addCost)) : "";
                itemTextView.setText( moreItem + item.name + moreMoney);
                itemTextView.setTextAppearance(getContext(), R.style.OrderDetailCustomizationContent);
                container.addView(itemTextView);
            }
        }
    }

    /**
     * The label for the current state is white and the other is light gray. For example, sold out
     * makes soldOutTextView white.
     */
    public void updateSaleStateColors(boolean isSoldOut) {
        int lightGray = getContext().getResources().getColor(R.color.delivery_light_gray_color);
        int white = getContext().getResources().getColor(R.color.white_color);
        if (isSoldOut) {
            soldOutTextView.setTextColor(white);
            notSoldOutTextView.setTextColor(lightGray);
        } else {
            soldOutTextView.setTextColor(lightGray);
            notSoldOutTextView.setTextColor(white);
        }
    }

    public void setSaleStateListener(Listener saleStateListener) {
        this.saleStateListener = saleStateListener;
    }
}
