/*
 * Confirmation-dialog callback for the buy-check page. The negative button calls onDataChanged on
 * the activity, and the positive button does nothing. The constructor keeps the activity and a
 * string in value.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.BuycheckActivity;

import app.ui.base.BaseActivity;

public class OrderDialogListener implements BaseActivity.ConfirmCallback {
    public final BuycheckActivity activity;
    public final String value;

    public OrderDialogListener(BuycheckActivity buycheckActivity, String str) {
        this.activity = buycheckActivity;
        this.value = str;
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onNegativeClick() {
        this.activity.onDataChanged();
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onPositiveClick() {
    }
}
