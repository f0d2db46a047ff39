/*
 * Takes the JSONArray result from ApiClient.requestArray and posts an OrderListResultTask to
 * AppEnvironment.mainHandler; that task parses the array and posts the final listener call.
 */
package app.callback;

import app.core.AppEnvironment;
import app.core.util.ApiClient;

import org.json.JSONArray;

public class OrderListDelegate implements ApiClient.ArrayCallback {
    public final OrderListCallback callback;

    public OrderListDelegate(OrderListCallback orderListCallback) {
        callback = orderListCallback;
    }

    public void onResult(Boolean success, JSONArray array, ApiClient.ApiResult result) {
        AppEnvironment.mainHandler.post(new OrderListResultTask(this, array, success, result));
    }
}
