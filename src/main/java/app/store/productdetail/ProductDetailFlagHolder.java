/*
 * Subclass of ProductPhotoPickListener that only hands the activity to the parent constructor and
 * adds nothing else.
 */
package app.store.productdetail;

import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;

public class ProductDetailFlagHolder extends ProductPhotoPickListener {

    public ProductDetailFlagHolder(ProductDetailActivity activity) {
        super(activity);
    }

}
