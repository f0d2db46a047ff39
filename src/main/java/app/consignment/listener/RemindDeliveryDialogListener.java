package app.consignment.listener;

import com.norladex.toBuyStore.activity.ConsignmentOrder.BuycheckActivity;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.ui.base.BaseActivity;

public class RemindDeliveryDialogListener implements BaseActivity.ConfirmCallback {
    public final RemindDeliveryCallback holder;

    public RemindDeliveryDialogListener(RemindDeliveryCallback remindDeliveryCallback) {
        this.holder = remindDeliveryCallback;
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onNegativeClick() {
        // Both buttons discard and close the screen, so the choice has the same outcome.
        RemindDeliveryCallback remindDeliveryCallback = this.holder;
        BuycheckActivity buycheckActivity = remindDeliveryCallback.activity;
        OrderVo order = remindDeliveryCallback.order;
        // The order read above is not passed on.
        buycheckActivity.discardAndFinish();
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onPositiveClick() {
        RemindDeliveryCallback remindDeliveryCallback = this.holder;
        BuycheckActivity buycheckActivity = remindDeliveryCallback.activity;
        OrderVo order = remindDeliveryCallback.order;
        buycheckActivity.discardAndFinish();
    }
}
