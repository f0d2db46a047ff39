/*
 * Last step of the re-dispatch chain: once DeliveryHelper has restarted auto dispatch, a success
 * reloads the order in the activity, and loading is hidden in both cases.
 */
package app.delivery.order.detail.callbacks;

import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

public class ShipmentCallback implements OrderCallback2 {
    /**
     * Kept only to reach the activity of the fee callback.
     */
    public final ShippingFeeCallback feeCallback;

    public ShipmentCallback(ShippingFeeCallback shippingFeeCallback) {
        this.feeCallback = shippingFeeCallback;
    }

    @Override
    public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
        if (success) {
            this.feeCallback.activity.loadOrder();
        }
        this.feeCallback.activity.getAnimationHelper().hideLoading();
    }
}
