/*
 * Yes/no dialog callback for rejecting an order. A positive click makes the server call for the
 * order and reloads the list on success; a negative click only lets the dialog close.
 */
package app.order.detail;

import com.norladex.toBuyStore.model.order.OrderVo;

import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.delivery2.DeliveryUtils;
import app.ui.base.BaseActivity;

public class RejectOrderCallback implements BaseActivity.ConfirmCallback {
    public final OrderListFragment fragment;
    public final OrderVo order;

    public RejectOrderCallback(OrderListFragment fragment, OrderVo order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public void onPositiveClick() {
        DeliveryUtils.fetchRejectedByStoreDate(
                order.objectId,
                new OrderCallback2() {
                    @Override
                    public void onResult(boolean success, Object resultData, ApiClient.ApiResult message) {
                        // On success the reload happens only while the fragment is attached. A
                        // failure shows the error message from the result whether or not the
                        // fragment is attached.
                        if (success) {
                            // reload / get orders again
                            if (fragment.isAdded()) {
                                ((OrderListPresenter) fragment.presenter).loadOrders(fragment.getResources());
                            }
                        } else {
                            OrderListFragment.showMessageFromNotice(fragment, message.errorMessage);
                        }
                    }
                }
        );
    }

    @Override
    public void onNegativeClick() {

    }
}
