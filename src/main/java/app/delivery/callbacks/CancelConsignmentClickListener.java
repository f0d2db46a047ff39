/*
 * Click handler for the courier-busy dialog's cancel button. It closes the dialog and then calls
 * MyFirebaseMessagingService.dispatchCancelled with the service, the context and the order's
 * objectId. The dialog is dismissed before the cancellation is requested.
 */
package app.delivery.callbacks;

import android.content.Context;
import android.view.View;

import com.norladex.toBuyStore.fcm.MyFirebaseMessagingService;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.ui.dialog.PurchaseValueNoticeDialog;

public class CancelConsignmentClickListener implements View.OnClickListener {
    public CancelConsignmentClickListener(MyFirebaseMessagingService parent, PurchaseValueNoticeDialog dialog, Context context, DeliveryOrder order) {
        this.parent = parent;
        this.dialog = dialog;
        this.context = context;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        MyFirebaseMessagingService.dispatchCancelled(this.parent, context, this.order.objectId);
    }

    public final MyFirebaseMessagingService parent;
    public final PurchaseValueNoticeDialog dialog;
    public final Context context;
    public final DeliveryOrder order;
}
