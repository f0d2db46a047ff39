/*
 * Opens the detail screen of a delivery order when its row is tapped, choosing the activity by
 * order type. It does nothing unless the adapter has an orderListener, and skips launching while
 * that listener's activity is finishing.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.PurchaseOrderDetailActivity;
import com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages.NorladexDeliveryOrderDetailActivity;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.store.delivery.DeliveryOrderFragment;

public class OrderDetailClickListener implements View.OnClickListener {
  public final DeliveryOrderAdapter adapter;
  public final int position;
  public final DeliveryOrder order;

  public OrderDetailClickListener(DeliveryOrderAdapter adapter, int position, DeliveryOrder order) {
    this.adapter = adapter;
    this.position = position;
    this.order = order;
  }

  @Override
  public void onClick(View v) {
    if (adapter.orderListener != null) {
      String objectId = order.objectId;
      // orderListener must be a DeliveryOrderFragment.OrderClickListener, which supplies the
      // activity.
      DeliveryOrderFragment.OrderClickListener listener = (DeliveryOrderFragment.OrderClickListener) adapter.orderListener;
      if (!listener.activity.isFinishing()) {
        Intent intent = new Intent();
        // order types at ordinals 3 and 4 open the purchase order detail
        int ordinal = order.type.ordinal();
        // Ordinal 0 and every ordinal other than 3 and 4 go to
        // NorladexDeliveryOrderDetailActivity; e.g. ordinal 4 opens the purchase order detail,
        // ordinal 2 the delivery one.
        if (ordinal != 0) {
          if (ordinal != 3 && ordinal != 4) {
            intent.setClass(listener.activity, NorladexDeliveryOrderDetailActivity.class);
          } else {
            intent.setClass(listener.activity, PurchaseOrderDetailActivity.class);
          }
        } else {
          intent.setClass(listener.activity, NorladexDeliveryOrderDetailActivity.class);
        }
        // Only the objectId travels in the intent, so the detail screen works from the id rather
        // than from this order object.
        intent.putExtra("EXTRA_SHOW_RECEIVER_INFO", true);
        intent.putExtra("EXTRA_ORDER_ID", objectId);
        listener.activity.slideInToStartActivity(intent);
      }
    }

  }
}
