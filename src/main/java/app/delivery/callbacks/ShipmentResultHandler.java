/*
 * Builds and shows the courier-busy notice once the purchase fee for an order has been fetched,
 * and shows nothing when the fetch fails. It reads the service and context from its parent
 * DeliveryOrderHandler and fills the dialog's texts from string resources and order fields. It
 * then wires the two buttons: the next-page button cancels the consignment through
 * CancelConsignmentClickListener, and the next-time button searches for a courier again through
 * RetryConsignmentClickListener.
 */
package app.delivery.callbacks;

import android.content.Context;
import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.fcm.MyFirebaseMessagingService;
import com.norladex.toBuyStore.model.customerPurchase.DeliveryCustomerPurchaseFee;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.ui.dialog.PurchaseValueNoticeDialog;

public class ShipmentResultHandler implements OrderCallback2 {
    public final DeliveryOrderHandler parent;
    public final DeliveryOrder order;

    public ShipmentResultHandler(DeliveryOrderHandler handler, DeliveryOrder deliveryOrder) {
        this.parent = handler;
        this.order = deliveryOrder;
    }

    @Override
    public void onResult(boolean success, Object payload, ApiClient.ApiResult apiResult) {
        DeliveryCustomerPurchaseFee feeData = (DeliveryCustomerPurchaseFee) payload;
        if (success) {
            MyFirebaseMessagingService service = this.parent.service;
            Context context = this.parent.context;
            PurchaseValueNoticeDialog dialog = new PurchaseValueNoticeDialog(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            dialog.productPriceVisibility = View.GONE;
            dialog.titleText = context.getString(R.string.courier_busy_title);
            dialog.shipmentTimeText = context.getString(R.string.courier_busy_msg);
            // Each format string gets one value: order.shipmentNum, then the store name, then the
            // receiver address.
            dialog.pickUpPriceText = String.format(context.getString(R.string.pick_up_product_price), order.shipmentNum);
            dialog.pickUpAddressText = String.format(context.getString(R.string.start_location), order.deliveryStore.name);
            dialog.sendToAddressText = String.format(context.getString(R.string.end_location), order.receiver.address);
            dialog.nextTimeText = context.getResources().getString(R.string.search_courier_again);
            dialog.gotoNextPageText = context.getResources().getString(R.string.cancel_my_consignment_order);
            // Both listeners get this same dialog instance so each can dismiss it on click.
            dialog.gotoNextPageClickListener = new CancelConsignmentClickListener(service, dialog, context, order);
            dialog.nextTimeClickListener = new RetryConsignmentClickListener(service, dialog, context, order);
            dialog.show();
        }
    }
}
