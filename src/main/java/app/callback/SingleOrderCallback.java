/*
 * Parses a single-order HTTP response into an OrderVo for an OrderCallback2. On success the
 * listener call is posted to AppEnvironment.mainHandler with the parsed order. On failure the
 * listener is called at once, with a null order, on whatever thread invoked this onResult.
 */
package app.callback;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import com.norladex.toBuyStore.model.order.OrderVo;

import org.json.JSONObject;

public class SingleOrderCallback implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;

    public SingleOrderCallback(OrderCallback2 orderCallback2) {
        this.listener = orderCallback2;
    }

    public void onResponse(String status, String response) {
        DebugLog.log(response);

        ApiClient.request(false, response, new ApiClient.ApiCallback() {
            public void onResult(Boolean success, JSONObject json, ApiClient.ApiResult result) {
                // The failure path passes null as the order, where the other callbacks pass an
                // empty object.
                if(!success) {
                    listener.onResult(success, null, result);
                } else {
                    final OrderVo orderVo = new OrderVo(json);

                    if (listener != null) {
                        AppEnvironment.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(success, orderVo, result);
                            }
                        });
                    }
                }
            }
        });
    }
}
