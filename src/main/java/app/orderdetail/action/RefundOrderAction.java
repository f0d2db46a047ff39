/*
 * Dialog listener that, on confirm, asks the server to move the current order to refunding. It
 * shows progress and builds an authorized JSON body with the status and a fixed cancel
 * description. It then sends that body as a PATCH to the order's status URL, and the parsed order
 * and outcome go to the presenter's onRefundResult. The negative button does nothing.
 */
package app.orderdetail.action;

import com.norladex.toBuyStore.activity.OrderDetail.OrderDetailActivity;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.ui.base.BaseActivity2;
import app.order.api.OrderUrls;
import app.callback.SingleOrderCallback;
import app.callback.OrderCallback2;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundOrderAction implements BaseActivity2.DialogActionListener {

    public final OrderDetailActivity activity;

    public RefundOrderAction(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void onPositiveClick() {
        OrderDetailPresenter p = (OrderDetailPresenter) activity.presenter;
        ((OrderDetailActivity) p.view).showProgress();
        // The order id comes from the presenter, so the refund targets whatever order it currently
        // holds.
        String id = p.orderId;
        OrderCallback2<OrderVo> cb =
                (isSuccess, entity, errorResult) -> p.onRefundResult(isSuccess, entity, errorResult);
        String url = OrderUrls.getOrderStatusUrl(id);
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.createAuthorizedBody(
                LoginUser.instance, headers, "Authorization");
        // Each put has its own try, so a failure adding the status still lets the description be
        // added; failures are only printed.
        try {
            params.put("status", "refunding");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("cancelDescription", "客戶要求退單");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.patchJson(url, params, headers,
                new SingleOrderCallback(cb));
    }

    @Override
    public void onNegativeClick() {

    }
}
