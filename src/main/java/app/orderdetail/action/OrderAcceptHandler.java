/*
 * Reacts to order actions on the detail screen. After an order is accepted, it prints a receipt
 * only when the store may print orders and the auto-print preference is on, which defaults to off.
 * Printing waits for a cached hidden setting, and the fetch result goes to the presenter's
 * printReceipt. Messages appear as a one-button confirm dialog whose handlers are empty.
 */
package app.orderdetail.action;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.order.detail.OrderActions;
import app.cache.PageCache;
import app.ui.base.BaseActivity;
import app.net.http.PrefsHelper;

public class OrderAcceptHandler implements OrderActions {
    public final OrderDetailActivity activity;

    public OrderAcceptHandler(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void onOrderAccepted(OrderVo order) {
        // OwnedStore.instance.myStore must be non-null here, or this read throws.
        boolean canPrintOutToBuyOrder = OwnedStore.instance.myStore.canPrintOutToBuyOrder;
        boolean autoPrint = PrefsHelper.getBooleanOr(
                activity, "PREF_AUTO_PRINT_AFTER_ACCEPT_ORDER", false);
        if (canPrintOutToBuyOrder && autoPrint) {
            OrderDetailPresenter presenter = (OrderDetailPresenter) activity.presenter;
            activity.getResources();
            // Fall back to the order the presenter currently shows
            OrderVo orderToPrint = order == null ? presenter.order : order;
            // printReceipt receives the chosen order together with the fetch's success flag,
            // entity and error.
            PageCache.getInstance().fetch("STRING_HIDDEN_SETTING", false,
                    (isSuccess, entity, errorResult) ->
                            presenter.printReceipt(orderToPrint, isSuccess, entity, errorResult));
        }
    }

    @Override
    public void showMessage(String title, String msg) {
        // Both handlers are empty, so the dialog only shows the message.
        activity.showConfirmDialog(title, msg,
                activity.getString(R.string.dialog_confirm_btn),
                new BaseActivity.ConfirmCallback() {
                    @Override
                    public void onPositiveClick() {
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
    }
}
