/*
 * Second step of the re-dispatch chain that LocateReceiverClickListener starts. A successful quote
 * supplies the estimated arrival date and ship value that restartAutoDispatch needs for the
 * current order, and ShipmentCallback takes over from there. A failed quote ends the chain with a
 * toast, which falls back to the generic network-error text when the server message is empty.
 */
package app.delivery.order.detail.callbacks;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;
import com.norladex.toBuyStore.model.customerPurchase.DeliveryCustomerPurchaseFee;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.util.delivery.DeliveryHelper;

public class ShippingFeeCallback implements OrderCallback2 {
    public final PurchaseOrderDetailActivity activity;

    public ShippingFeeCallback(PurchaseOrderDetailActivity purchaseOrderDetailActivity) {
        this.activity = purchaseOrderDetailActivity;
    }

    @Override
    public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
        DeliveryCustomerPurchaseFee fee = (DeliveryCustomerPurchaseFee) result;
        if (success) {
            // Loading stays visible on this path; ShipmentCallback hides it once the restart
            // returns.
            DeliveryHelper.restartAutoDispatch(
                    this.activity.order.objectId,
                    fee.getEstimatedArrivalDate(),
                    fee.shipValue, new ShipmentCallback(this));
        } else {
            // The quote failed, so no restart will hide the loading indicator.
            this.activity.showToast(apiResult.message.isEmpty() ? this.activity.getString(R.string.network_error_please_try_again) : apiResult.message);
            this.activity.getAnimationHelper().hideLoading();
        }
    }
}
