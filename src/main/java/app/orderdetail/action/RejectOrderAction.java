/*
 * Dialog listener that rejects the stored order on confirm through
 * DeliveryUtils.fetchRejectedByStoreDate. On success it refreshes the screen, and on failure it
 * toasts the returned error message; the negative button does nothing.
 */
package app.orderdetail.action;

import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.core.util.ApiClient;
import app.delivery2.DeliveryUtils;
import app.callback.OrderCallback2;
import app.ui.base.BaseActivity2;

public class RejectOrderAction implements BaseActivity2.DialogActionListener {
    public final OrderDetailActivity activity;
    public final OrderVo order;

    public RejectOrderAction(OrderDetailActivity a, OrderVo o) {
        activity = a; order = o;
    }
    @Override public void onPositiveClick() {
        // The request uses only the order's objectId.
        DeliveryUtils.fetchRejectedByStoreDate(order.objectId, new OrderCallback2() {
            @Override
            public void onResult(boolean success, Object entity, ApiClient.ApiResult errorResult) {
                if (success) {
                    activity.refreshOrder();
                } else {
                    // errorResult is read only on failure, where it must be non-null for the
                    // toast.
                    activity.showToast(errorResult.message);
                }
            }
        });
    }
    @Override public void onNegativeClick() {}
}
