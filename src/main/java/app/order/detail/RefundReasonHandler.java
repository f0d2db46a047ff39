/*
 * Takes the reason confirmed in the cancel-order dialog and moves the order to the refunding
 * status on the server with that reason. It then refreshes the list and closes the dialog.
 */
package app.order.detail;

import com.norladex.toBuyStore.model.order.OrderVo;

import app.ui.dialog.CancelOrderDialogFragment;
import app.delivery2.DeliveryUtils;

public class RefundReasonHandler implements CancelOrderDialogFragment.CancelOrderListener {
    public final OrderListFragment fragment;
    public final OrderVo order;
    public final CancelOrderDialogFragment dialog;

    public RefundReasonHandler(OrderListFragment fragment, OrderVo order, CancelOrderDialogFragment dialog) {
        this.fragment = fragment;
        this.order = order;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String reason) {
        fragment.reloadPrinter();

        DeliveryUtils.updateOrderStatus(
                order.objectId,
                "refunding",
                reason,
                (suc, resp, err) -> {
                    if (suc) {
                        // A detached fragment stops here and skips the presenter reload, the
                        // dismissal and the loadOrders call below. In every other case, failure
                        // included, loadOrders runs after the branch.
                        if (!fragment.isAdded()) {
                            return;
                        }
                        ((OrderListPresenter) fragment.presenter).loadOrders(fragment.getResources());
                        // cancel dialog
                        dialog.dismiss();
                    } else {
                        OrderListFragment.showMessageFromBroadcast(fragment, err.errorMessage);
                    }

                    fragment.loadOrders();
                }
        );
    }
}
