/*
 * Click handler that starts a chain of three steps: it closes the dialog, shows loading and asks
 * for a purchase fee quote for the order. ShippingFeeCallback gets the quote and, on success,
 * restarts auto dispatch, and ShipmentCallback later hides the loading indicator.
 */
package app.delivery.order.detail.callbacks;

import android.view.View;

import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;
import com.norladex.toBuyStore.model.customerPurchase.product.ShippingInfo;

import app.ui.dialog.PurchaseValueNoticeDialog;
import app.util.delivery.DeliveryHelper;

public class LocateReceiverClickListener implements View.OnClickListener {
    public final PurchaseOrderDetailActivity activity;
    public final PurchaseValueNoticeDialog dialog;

    public LocateReceiverClickListener(PurchaseOrderDetailActivity purchaseOrderDetailActivity, PurchaseValueNoticeDialog purchaseValueNoticeDialog) {
        this.activity = purchaseOrderDetailActivity;
        this.dialog = purchaseValueNoticeDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.getAnimationHelper().showLoading();
        DeliveryOrder order = this.activity.order;
        ShippingInfo receiver = order.receiver;
        // The quote is keyed on the delivery store's object id plus the receiver's latitude and
        // longitude, so order, receiver and deliveryStore must all be non-null here.
        DeliveryHelper.fetchPurchaseFee(order.deliveryStore.objectId, receiver.lat, receiver.lng, new ShippingFeeCallback(this.activity));
    }
}
