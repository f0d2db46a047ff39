/*
 * Runs on AppEnvironment.mainHandler for an OrderCallbackDelegate. It builds an OrderVo from the
 * JSON on success, or logs the ApiResult's message and code on failure. Then, if the originating
 * OrderCallback has a listener, it posts an OrderPostTask to deliver the order.
 */
package app.callback;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.util.RequestBuilder;

import com.norladex.toBuyStore.model.order.OrderVo;

import org.json.JSONObject;

public class OrderResultTask implements Runnable {
    public final OrderCallbackDelegate delegate;
    public final Boolean success;
    public final JSONObject json;
    public final ApiClient.ApiResult result;

    public OrderResultTask(OrderCallbackDelegate orderCallbackDelegate, Boolean success, JSONObject json, ApiClient.ApiResult apiResult) {
        this.delegate = orderCallbackDelegate;
        this.success = success;
        this.json = json;
        this.result = apiResult;
    }

    public void run() {
        // This empty OrderVo is what the listener gets when success is false.
        OrderVo orderVo = new OrderVo();

        if(success) {
            orderVo = new OrderVo(json);
            // Logs only the length of orderVo's string form, not its content.
            DebugLog.log(RequestBuilder.newBuilder("orderBuy: list: ").append(orderVo.toString().length()).toString());
        } else {
            DebugLog.log(RequestBuilder.newBuilder("OrderService:errorMessage = ").append(result.message).append("///").append(result.code).toString());
        }

        if (delegate.callback.listener != null) {
            AppEnvironment.mainHandler.post(new OrderPostTask(this, orderVo));
        }
    }

}
