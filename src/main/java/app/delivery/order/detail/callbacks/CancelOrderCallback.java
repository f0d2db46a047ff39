/*
 * Handles the server reply to the request that sets an order's status to cancelled, which
 * CancelOrderClickListener sends. On success it puts the returned DeliveryOrder into the activity,
 * redraws the page and posts a FlagPair(true) on the default EventBus. In every case it shows a
 * result dialog and hides the loading indicator that the click listener showed.
 */
package app.delivery.order.detail.callbacks;

import de.greenrobot.event.EventBus;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.state.FlagPair;

public class CancelOrderCallback implements OrderCallback2 {
    public final PurchaseOrderDetailActivity activity;

    public CancelOrderCallback(PurchaseOrderDetailActivity purchaseOrderDetailActivity) {
        this.activity = purchaseOrderDetailActivity;
    }

    @Override
    public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
        DeliveryOrder order = (DeliveryOrder) result;
        if (success) {
            this.activity.order = order;
            this.activity.refillValues();
            EventBus.getDefault().post(new FlagPair(true));
        }
        // The message is the cancel reminder, a colon, and then either the success text or the
        // server's own message from apiResult.
        String msg = new StringBuilder().append(this.activity.getString(R.string.remind_cancel_order)).append(":")
                .append(success ? this.activity.getString(R.string.success) : apiResult.message).toString();
        this.activity.showConfirmDialog(this.activity.getString(R.string.remind), msg, this.activity.getString(R.string.button_ok), new ConfirmDismissListener(this));
        this.activity.getAnimationHelper().hideLoading();
    }
}
