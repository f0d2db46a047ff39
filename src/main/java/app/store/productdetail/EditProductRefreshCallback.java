/*
 * ConfirmCallback for the edit-product screen: confirming calls submitProduct on the held
 * activity, and cancelling returns without any call.
 */
package app.store.productdetail;

import com.norladex.toBuyStore.activity.StoreProductDetail.EditProductDetailActivity;

import app.ui.base.BaseActivity;

public class EditProductRefreshCallback implements BaseActivity.ConfirmCallback {

    public final EditProductDetailActivity activity;

    public EditProductRefreshCallback(EditProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.submitProduct();
    }

    @Override
    public void onNegativeClick() {
        // do nothing
    }
}
