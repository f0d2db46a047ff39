/*
 * Adapter listener that changes a product's sold-out state. It shows progress, calls
 * setProductSoldOut with the object id and pause flag, and passes the result to the presenter's
 * onStoreProductResult.
 */
package app.orderdetail.action;

import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;

import app.adapter.PurchaserOrderAdapter;
import app.delivery.api.product.DeliveryProductApi;

public class OrderStatusCallback implements PurchaserOrderAdapter.PurchaserOrderListener {
    public final OrderDetailActivity activity;

    public OrderStatusCallback(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void applyStatus(String objectId, boolean shouldPause) {
        // activity.presenter must be an OrderDetailPresenter for this cast to succeed.
        OrderDetailPresenter presenter =
                (OrderDetailPresenter) activity.presenter;
        ((OrderDetailActivity) presenter.view).showProgress();
        DeliveryProductApi.setProductSoldOut(objectId, shouldPause,
                (isSuccess, entity, errorResult) ->
                        presenter.onStoreProductResult(isSuccess, entity, errorResult));
    }
}
