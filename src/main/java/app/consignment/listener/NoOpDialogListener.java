/*
 * Confirmation-dialog callback for the fee page: both the positive and the negative button do
 * nothing, and the activity passed in is not kept.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.ConsignmentFeeActivity;

import app.ui.base.BaseActivity;

public class NoOpDialogListener implements BaseActivity.ConfirmCallback {
    public NoOpDialogListener(ConsignmentFeeActivity consignmentFeeActivity) {
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onNegativeClick() {
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onPositiveClick() {
    }
}
