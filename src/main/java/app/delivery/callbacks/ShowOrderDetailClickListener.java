/*
 * Click handler that closes a ConfirmDialog and opens the purchase order detail screen for the
 * order id held by the parent service.
 */
package app.delivery.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;
import com.norladex.toBuyStore.fcm.MyFirebaseMessagingService;

import app.ui.dialog.ConfirmDialog;

public class ShowOrderDetailClickListener implements View.OnClickListener {
    public ShowOrderDetailClickListener(MyFirebaseMessagingService parent, ConfirmDialog dialog, Context context) {
        this.parent = parent;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(this.context.getApplicationContext(), PurchaseOrderDetailActivity.class);
        // The id is read from parent.toBuyOrderId at click time, not when the listener is built.
        intent.putExtra("EXTRA_ORDER_ID", this.parent.toBuyOrderId);
        // Starting an activity from a non-Activity context, such as a service, requires
        // FLAG_ACTIVITY_NEW_TASK, and Android throws without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    public final MyFirebaseMessagingService parent;
    public final ConfirmDialog dialog;
    public final Context context;
}
