/*
 * Dialog listener that, on confirm, shows progress and sets the presenter's order to shipped with
 * an empty extra argument. The outcome goes to onFinishResult, and the negative button does
 * nothing.
 */
package app.orderdetail.action;

import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;

import app.ui.base.BaseActivity2;
import app.delivery2.DeliveryUtils;

/**
 * 送出確認
 */
public class ShipOrderAction implements BaseActivity2.DialogActionListener {
    public final OrderDetailActivity activity;

    public ShipOrderAction(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void onPositiveClick() {
        OrderDetailPresenter presenter = (OrderDetailPresenter) activity.presenter;
        ((OrderDetailActivity) presenter.view).showProgress();
        // The order id is taken from the presenter, not from the activity.
        DeliveryUtils.updateOrderStatus(presenter.orderId,
                "shipped", "",
                (isSuccess, entity, errorResult) ->
                        presenter.onFinishResult(isSuccess, entity, errorResult));
    }

    @Override
    public void onNegativeClick() {
    }
}
