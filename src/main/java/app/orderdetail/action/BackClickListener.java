/*
 * Click listener that opens the activity's order dialog on each tap.
 */
package app.orderdetail.action;

import android.view.View;

import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.model.order.OrderVo;

public class BackClickListener implements View.OnClickListener {
    public final OrderDetailActivity activity;
    public final OrderVo order;

    public BackClickListener(OrderDetailActivity a, OrderVo o) {
        activity = a;
        order = o;
    }
    @Override
    public void onClick(View v) {
        // The tapped view is not consulted, so every click leads to the same openOrderDialog call.
        activity.openOrderDialog();
    }
}
