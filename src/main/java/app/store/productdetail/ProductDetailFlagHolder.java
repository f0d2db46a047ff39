package app.store.productdetail;

import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;

import app.adapter.PhotoGridAdapter;

public class ProductDetailFlagHolder implements PhotoGridAdapter.PhotoPickListener {

    public final ProductDetailActivity activity;

    public ProductDetailFlagHolder(ProductDetailActivity activity) {
        this.activity = activity;
    }

}
