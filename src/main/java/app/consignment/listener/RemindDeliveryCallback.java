/*
 * Handles the result of a delivery-reminder request for the buy-check page. On success it shows a
 * dialog with the reminder-success text and an OK button, whose RemindDeliveryDialogListener
 * finishes the activity. On failure nothing is shown. The activity and order are kept so that
 * listener can reach them.
 */
package app.consignment.listener;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.BuycheckActivity;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

public class RemindDeliveryCallback implements OrderCallback2 {
    public final BuycheckActivity activity;
    public final OrderVo order;

    public RemindDeliveryCallback(BuycheckActivity buycheckActivity, OrderVo orderVo) {
        this.activity = buycheckActivity;
        this.order = orderVo;
    }

    @Override // app.callback.OrderCallback2
    public void onResult(boolean success, Object obj, ApiClient.ApiResult result) {
        OrderVo orderVo = (OrderVo) obj;
        if (success) {
            this.activity.showConfirmDialog(this.activity.getString(R.string.remind), this.activity.getString(R.string.remind_delivery_order_success), this.activity.getString(R.string.button_ok), new RemindDeliveryDialogListener(this));
        }
    }
}
