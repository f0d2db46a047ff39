/*
 * Keeps a reference to a ProductDetailActivity while implementing its Listener interface; it
 * declares no methods of its own.
 */
package app.store.productdetail;

import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;

public class ProductDetailHolder implements ProductDetailActivity.Listener {

    public final ProductDetailActivity activity;

    public ProductDetailHolder(ProductDetailActivity activity) {
        this.activity = activity;
    }

}
