/*
 * First step of the courier-busy flow. When the order request succeeds, it fetches the purchase
 * fee for the order's delivery store and receiver coordinates and hands the order to a
 * ShipmentResultHandler, which builds the dialog from this handler's service and context. A failed
 * result is dropped without feedback.
 */
package app.delivery.callbacks;

import android.content.Context;

import com.norladex.toBuyStore.fcm.MyFirebaseMessagingService;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.util.delivery.DeliveryHelper;
import app.core.util.ApiClient;
import app.callback.OrderCallback2;

public class DeliveryOrderHandler implements OrderCallback2 {
    public DeliveryOrderHandler(MyFirebaseMessagingService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onResult(boolean success, Object payload, ApiClient.ApiResult apiResult) {
        DeliveryOrder order = (DeliveryOrder) payload;
        if (success) {
            DeliveryHelper.fetchPurchaseFee(
                    order.deliveryStore.objectId,
                    order.receiver.lat,
                    order.receiver.lng,
                    new ShipmentResultHandler(this, order));
        }
    }

    /**
     * Read by ShipmentResultHandler through its parent to build the dialog and its button
     * listeners.
     */
    public final MyFirebaseMessagingService service;
    public final Context context;
}
