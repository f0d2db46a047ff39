package app.store.productdetail;

import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;

import app.adapter.PhotoGridAdapter;

/**
 * The photo grid's listener: the grid casts its listener to this type and works on the activity's
 * images and imageAdapter.
 */
public class ProductPhotoPickListener implements PhotoGridAdapter.PhotoPickListener {

    public final ProductDetailActivity activity;

    public ProductPhotoPickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
