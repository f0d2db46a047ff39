/*
 * ConfirmCallback for the edit-product screen: confirming deletes the product through the static
 * EditProductDetailActivity.deleteProduct, and cancelling does nothing.
 */
package app.store.productdetail;

import com.norladex.toBuyStore.activity.StoreProductDetail.EditProductDetailActivity;

import app.ui.base.BaseActivity;

public class EditProductConfirmHandler implements BaseActivity.ConfirmCallback {

    public final EditProductDetailActivity activity;

    public EditProductConfirmHandler(EditProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        EditProductDetailActivity.deleteProduct(activity);
    }

    @Override
    public void onNegativeClick() {
        // do nothing
    }
}
