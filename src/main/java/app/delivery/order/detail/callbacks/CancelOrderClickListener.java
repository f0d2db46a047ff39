/*
 * Click handler for the cancel action in the purchase-order dialog: it closes the dialog, shows
 * loading and asks DeliveryHelper to set the current order's status to "cancelled", leaving the
 * reply to CancelOrderCallback.
 */
package app.delivery.order.detail.callbacks;

import android.view.View;

import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;

import app.ui.dialog.PurchaseValueNoticeDialog;
import app.util.delivery.DeliveryHelper;

public class CancelOrderClickListener implements View.OnClickListener {
    public final PurchaseOrderDetailActivity activity;
    public final PurchaseValueNoticeDialog dialog;

    public CancelOrderClickListener(PurchaseOrderDetailActivity purchaseOrderDetailActivity, PurchaseValueNoticeDialog purchaseValueNoticeDialog) {
        this.activity = purchaseOrderDetailActivity;
        this.dialog = purchaseValueNoticeDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The id is read at click time, so it is that of whatever order the activity holds at that
        // moment.
        String orderId = this.activity.order.objectId;
        this.activity.getAnimationHelper().showLoading();
        DeliveryHelper.updateOrderStatus(orderId, "cancelled", new CancelOrderCallback(this.activity));
    }
}
