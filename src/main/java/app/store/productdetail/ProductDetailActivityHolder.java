/*
 * Holds a ProductDetailActivity and implements its Callback interface without overriding any
 * method, so it adds no behaviour of its own.
 */
package app.store.productdetail;

import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;

public class ProductDetailActivityHolder implements ProductDetailActivity.Callback {

    public final ProductDetailActivity activity;

    public ProductDetailActivityHolder(ProductDetailActivity activity) {
        this.activity = activity;
    }

}
