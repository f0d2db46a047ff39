/*
 * Handles the reply to an order update started from NorladexDeliveryOrderDetailActivity. On
 * success it stores the returned DeliveryOrder in the activity and redraws the page. Either way it
 * shows a dialog headed by the cancel reminder text and hides the loading indicator.
 */
package app.delivery.order.detail.callbacks;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.NorladexDeliveryOrderDetailActivity;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

public class DeliveryOrderCallback implements OrderCallback2 {
    public final NorladexDeliveryOrderDetailActivity activity;

    public DeliveryOrderCallback(NorladexDeliveryOrderDetailActivity norladexDeliveryOrderDetailActivity) {
        this.activity = norladexDeliveryOrderDetailActivity;
    }

    @Override
    public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
        DeliveryOrder deliveryOrder = (DeliveryOrder) result;
        if (success) {
            this.activity.order = deliveryOrder;
            this.activity.refillValues();
        }
        String remindCancelOrder = activity.getString(R.string.remind_cancel_order);
        // Unlike CancelOrderCallback, a failure shows the fixed fail string rather than the
        // server's message, and no EventBus event is posted.
        String message = new StringBuilder().append(remindCancelOrder).append(":").append(success ? activity.getString(R.string.success) : activity.getString(R.string.fail)).toString();
        this.activity.showConfirmDialog(this.activity.getString(R.string.remind), message, this.activity.getString(R.string.button_ok), new NoopDialogListener(this));
        this.activity.getAnimationHelper().hideLoading();
    }
}
