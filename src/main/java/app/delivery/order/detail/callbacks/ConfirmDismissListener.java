/*
 * Confirm callback whose two button handlers are empty, used for the result dialog that
 * CancelOrderCallback shows.
 */
package app.delivery.order.detail.callbacks;

import app.ui.base.BaseActivity;

public class ConfirmDismissListener implements BaseActivity.ConfirmCallback {
    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
    }

    public ConfirmDismissListener(CancelOrderCallback cancelOrderCallback) {
    }
}
