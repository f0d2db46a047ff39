/*
 * Handles the purchase-fee result requested when the user asks to search for a courier again. On
 * success it asks DeliveryHelper to restart automatic dispatch for the stored order, passing the
 * fee's estimated arrival date and shipValue. The outcome goes to a CallResultHandler, and on
 * failure nothing is done.
 */
package app.delivery.callbacks;

import android.content.Context;

import com.norladex.toBuyStore.fcm.MyFirebaseMessagingService;
import com.norladex.toBuyStore.model.customerPurchase.DeliveryCustomerPurchaseFee;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.util.delivery.DeliveryHelper;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;

public class CallOrderHandler implements OrderCallback2 {
    public CallOrderHandler(MyFirebaseMessagingService service, DeliveryOrder deliveryOrder, Context context) {
        this.order = deliveryOrder;
        this.context = context;
    }

    @Override
    public void onResult(boolean success, Object payload, ApiClient.ApiResult apiResult) {
        DeliveryCustomerPurchaseFee feeData = (DeliveryCustomerPurchaseFee) payload;
        if (success) {
            DeliveryHelper.restartAutoDispatch(
                    this.order.objectId,
                    feeData.getEstimatedArrivalDate(),
                    feeData.shipValue,
                    new CallResultHandler(this));
        }
    }

    public final DeliveryOrder order;
    /**
     * Read by CallResultHandler through its parent reference to show its toast.
     */
    public final Context context;
}
