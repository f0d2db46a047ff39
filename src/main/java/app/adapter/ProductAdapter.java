/*
 * Lists a store's products with buttons to toggle sold-out and on-shelf state, a styled title,
 * markers for sub-level links, and a tap that opens the product editor. The holder's click methods
 * pass actions to actionListener, which must be a ProductActionHandler, while loadMoreListener is
 * asked for more once the second-to-last row binds. setProducts replaces the list and decides
 * noMoreData.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.EditProductDetailActivity;
import com.norladex.toBuyStore.fragment.ProductManager.StoreProductListFragment;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;

import app.store.product.customization.ProductActionHandler;
import app.common.util.OrderUtils;
import app.core.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
  /**
   * Filled by setProducts; each bind reads it by position.
   */
  public List<DeliveryStoreProduct> products;
  public OnLoadMoreListener loadMoreListener;
  /**
   * Boxed flag unboxed in the load-more check, so it must be non-null; once true, load requests
   * stop.
   */
  public Boolean noMoreData;
  public OnProductActionListener actionListener;


  /**
   * position is the adapter position captured when the row was bound.
   */
  public interface OnProductActionListener {
    void toggleSoldOut(DeliveryStoreProduct product, int position);

    void toggleOnShelf(DeliveryStoreProduct product, int position);
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  public class ProductViewHolder extends RecyclerView.ViewHolder {
    public TextView titleTextView;
    public Button forSaleStateButton;
    public Button onShelfStateButton;
    public TextView hasSubLevelTextView;
    public TextView isSubLevelTextView;

    public ProductViewHolder(View itemView) {
      super(itemView);

      titleTextView = itemView.findViewById(R.id.titleTextView);

      forSaleStateButton = itemView.findViewById(R.id.forSaleStateBtn);
      onShelfStateButton = itemView.findViewById(R.id.onShelfStateBtn);

      hasSubLevelTextView = itemView.findViewById(R.id.hasSubLevelProductTextView);
      isSubLevelTextView = itemView.findViewById(R.id.isSubLevelProductTextView);
    }

    /**
     * Passes the bound product and position to toggleSoldOut; a null actionListener makes the tap
     * a no-op.
     */
    public void onForSaleClick(DeliveryStoreProduct product, int position, View view) {
      if (actionListener != null) {
        ((ProductActionHandler) actionListener)
            .toggleSoldOut(product, position);
      }
    }

    public void onShelfClick(DeliveryStoreProduct product, int position, View view) {
      if (actionListener != null) {
        ((ProductActionHandler) actionListener)
            .toggleOnShelf(product, position);
      }
    }

    /**
     * Opens EditProductDetailActivity for the product through handler.fragment, so the result
     * comes back to that fragment under request code 72.
     */
    public void onItemClick(DeliveryStoreProduct product, int position, View view) {
      if (actionListener != null) {
        ProductActionHandler handler = (ProductActionHandler) actionListener;

        Intent intent = new Intent(StoreProductListFragment.hostContext(handler.fragment), EditProductDetailActivity.class);
        intent.putExtra("EXTRA_DELIVERY_STORE_PRODUCT", product);
        handler.fragment.startActivityForResult(intent, 72);

      }
    }
  }

  public ProductAdapter() {
    super();
    this.products = new ArrayList<>();
    this.noMoreData = false;
  }

  /**
   * Copies into the existing list and redraws everything; fewer than 10000 products sets
   * noMoreData, e.g. 30 products stop further loads, and nothing here sets it back to false.
   */
  public void setProducts(List<DeliveryStoreProduct> products) {
    this.products.clear();
    this.products.addAll(products);
    if (products.size() < 10000) {
      this.noMoreData = true;
    }

    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return products.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ProductViewHolder productViewHolder = (ProductViewHolder) holder;
    DeliveryStoreProduct product = products.get(position);

    // Each button names the action it performs, the opposite of the current state: a sold-out
    // product shows the for-sale label on the main background, a product on sale shows the
    // stop-selling label.
    if (product.isSoldOut) {
      productViewHolder.forSaleStateButton.setBackgroundResource(R.drawable.btn_main_round_selector);
      productViewHolder.forSaleStateButton.setText(R.string.for_sale_normally);
    } else {
      productViewHolder.forSaleStateButton.setBackgroundResource(R.drawable.btn_color_background_plus4_round_selector);
      productViewHolder.forSaleStateButton.setText(R.string.no_longer_be_sold);
    }

    if (product.isOnShelf) {
      productViewHolder.onShelfStateButton.setBackgroundResource(R.drawable.btn_color_background_plus4_round_selector);
      productViewHolder.onShelfStateButton.setText(R.string.not_on_shelf);
    } else {
      productViewHolder.onShelfStateButton.setBackgroundResource(R.drawable.btn_main_round_selector);
      productViewHolder.onShelfStateButton.setText(R.string.on_shelf);
    }

    // When sold out, the sold-out text is appended after a space and only that suffix is bold and
    // warning-colored; name then includes the suffix, so the lengths below cover it too.
    String name = product.name;
    SpannableString text = new SpannableString(name);
    if (product.isSoldOut) {
      String outOfStockString = productViewHolder.titleTextView.getResources().getString(R.string.already_sold_out_with_parenthesis);
      name += (" " + outOfStockString);
      text = new SpannableString(name);
      int warningColor = OrderUtils.getThemeColor(productViewHolder.titleTextView.getContext(), R.attr.colorWarning);
      int spanStart = name.indexOf(outOfStockString);
      int spanEnd = name.length();
      text.setSpan(new ForegroundColorSpan(warningColor), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      text.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }
    // Off-shelf products get a strikethrough and gray color across the whole title, suffix
    // included.
    if (!product.isOnShelf) {
      text.setSpan(new StrikethroughSpan(), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      int gray = productViewHolder.titleTextView.getResources().getColor(R.color.gray_color);
      text.setSpan(new ForegroundColorSpan(gray), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    productViewHolder.titleTextView.setText(text);

    // The has-sub-level marker shows when the product has any sub-level products; products bound
    // as sub-level get the other marker and no toggle buttons.
    productViewHolder.hasSubLevelTextView.setVisibility(product.subLevelToBuyStoreProducts.isEmpty() ? View.GONE : View.VISIBLE);
    productViewHolder.isSubLevelTextView.setVisibility(product.isForBoundToBeSubLevel ? View.VISIBLE : View.GONE);

    if (product.isForBoundToBeSubLevel) {
      productViewHolder.forSaleStateButton.setVisibility(View.GONE);
      productViewHolder.onShelfStateButton.setVisibility(View.GONE);
    } else {
      productViewHolder.forSaleStateButton.setVisibility(View.VISIBLE);
      productViewHolder.onShelfStateButton.setVisibility(View.VISIBLE);
      // The lambdas capture position at bind time, so the toggles report that index even if the
      // list changes before the next bind.
      productViewHolder.forSaleStateButton.setOnClickListener(v -> {
        productViewHolder.onForSaleClick(product, position, v);
      });

      productViewHolder.onShelfStateButton.setOnClickListener(v -> {
        productViewHolder.onShelfClick(product, position, v);
      });
    }

    productViewHolder.itemView.setOnClickListener(v -> {
      productViewHolder.onItemClick(product, position, v);
    });

    // Binding position size - 2 asks for more unless noMoreData is set, e.g. position 48 of 50; a
    // one-item list gives -1 and never triggers.
    if (position == products.size() - 2) {
      DebugLog.log("noMoreData:" + noMoreData);
      if (loadMoreListener != null && !noMoreData) {
        loadMoreListener.onLoadMore();
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ProductViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_store_product, parent, false));
  }
}
