/*
 * Closes the buy-check page after the reminder-success dialog. Both buttons call discardAndFinish
 * on the activity held by the RemindDeliveryCallback, so either button has the same effect.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.model.order.OrderVo;

import app.ui.base.BaseActivity;

public class RemindDeliveryDialogListener implements BaseActivity.ConfirmCallback {
    public final RemindDeliveryCallback holder;

    public RemindDeliveryDialogListener(RemindDeliveryCallback remindDeliveryCallback) {
        this.holder = remindDeliveryCallback;
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onNegativeClick() {
        OrderVo order = this.holder.order;
        this.holder.activity.discardAndFinish();
    }

    @Override // app.ui.base.BaseActivity.ConfirmCallback
    public void onPositiveClick() {
        OrderVo order = this.holder.order;
        this.holder.activity.discardAndFinish();
    }
}
