/*
 * Click listener that asks before rejecting. It opens a notice dialog with the rejection message
 * and a confirm button, and confirm runs a RejectOrderAction for the stored order.
 */
package app.orderdetail.action;

import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.model.order.OrderVo;

public class RejectClickListener implements View.OnClickListener {
    public final OrderDetailActivity activity;
    public final OrderVo order;

    public RejectClickListener(OrderDetailActivity a, OrderVo o) {
        activity = a;
        order = o;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(activity.getString(R.string.notice),
                activity.getString(R.string.rejected_order_msg),
                activity.getString(R.string.button_confirm),
                new RejectOrderAction(activity, order));
    }
}
