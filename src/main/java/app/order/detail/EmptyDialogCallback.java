package app.order.detail;

import app.ui.base.BaseActivity;

/**
 * Ignores both buttons; the fragment argument is not stored.
 */
public class EmptyDialogCallback implements BaseActivity.ConfirmCallback {
    public EmptyDialogCallback(OrderListFragment fragment) {
    }

    @Override
    public void onNegativeClick() {
//        We do nothing here
    }

    @Override
    public void onPositiveClick() {
//        We do nothing here
    }
}
