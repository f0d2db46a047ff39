/*
 * Click handler for the courier-busy dialog's search-again button. It dismisses the dialog and
 * requests the purchase fee again for the same store and receiver coordinates. The result goes to
 * a CallOrderHandler, which restarts auto dispatch on success. The service, order and context are
 * passed along unchanged so the next handlers can reach them.
 */
package app.delivery.callbacks;

import android.content.Context;
import android.view.View;

import com.norladex.toBuyStore.fcm.MyFirebaseMessagingService;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.util.delivery.DeliveryHelper;
import app.ui.dialog.PurchaseValueNoticeDialog;

public class RetryConsignmentClickListener implements View.OnClickListener {
    public RetryConsignmentClickListener(MyFirebaseMessagingService parent, PurchaseValueNoticeDialog dialog, Context context, DeliveryOrder order) {
        this.parent = parent;
        this.dialog = dialog;
        this.context = context;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        DeliveryHelper.fetchPurchaseFee(
                this.order.deliveryStore.objectId,
                this.order.receiver.lat,
                this.order.receiver.lng,
                new CallOrderHandler(this.parent, this.order, this.context));
    }

    public final MyFirebaseMessagingService parent;
    public final PurchaseValueNoticeDialog dialog;
    public final Context context;
    public final DeliveryOrder order;
}
