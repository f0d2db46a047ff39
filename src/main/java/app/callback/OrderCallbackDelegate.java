/*
 * Bridges ApiClient's result for an OrderCallback to OrderResultTask: each result is wrapped with
 * this delegate and posted to AppEnvironment.mainHandler, where the task parses the order.
 */
package app.callback;

import app.core.AppEnvironment;
import app.core.util.ApiClient;

import org.json.JSONObject;

public class OrderCallbackDelegate implements ApiClient.ApiCallback {
    public final OrderCallback callback;

    public OrderCallbackDelegate(OrderCallback orderCallback) {
        this.callback = orderCallback;
    }

    public void onResult(Boolean success, JSONObject json, ApiClient.ApiResult result) {
        AppEnvironment.mainHandler.post(new OrderResultTask(this, success, json, result));
    }
}
