/*
 * Contract for the order detail presenter: reload or fetch the order, load its products through a
 * callback, and take the results of send and finish requests.
 */
package app.orderdetail.action;

import com.norladex.toBuyStore.model.order.OrderVo;

import app.core.util.ApiClient;

/**
 * The order detail screen's requests and their results.
 */
public interface OrderDetailPresenterBase {
    void reloadOrder();

    void fetchOrder();

    void loadProducts(OrderDetailPresenter.ProductsCallback callback);

    void onSendResult(boolean success, OrderVo orderVo, ApiClient.ApiResult result);

    void onFinishResult(boolean success, OrderVo orderVo, ApiClient.ApiResult result);
}
