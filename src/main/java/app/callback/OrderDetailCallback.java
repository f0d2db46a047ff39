/*
 * Parses an order-detail HTTP response into an OrderVo and delivers it to an OrderCallback2
 * through AppEnvironment.mainHandler. The raw body is logged and unwrapped by ApiClient.request,
 * and the inner callback builds the OrderVo before posting the listener call.
 */
package app.callback;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import com.norladex.toBuyStore.model.order.OrderVo;

import org.json.JSONObject;

public class OrderDetailCallback implements HttpClient.HttpCallback {

    public final OrderCallback2 listener;

    public OrderDetailCallback(OrderCallback2 orderCallback2) {
        this.listener = orderCallback2;
    }

    public void onResponse(String status, String response) {

        DebugLog.log(response);

        ApiClient.request(false, response, new ApiClient.ApiCallback() {
            public void onResult(Boolean success, JSONObject json, ApiClient.ApiResult result) {

                // An empty OrderVo is the fallback: on failure, or if the constructor throws, the
                // listener still gets this non-null object.
                OrderVo orderVo = new OrderVo();
                if(success) {
                    try {
                        orderVo = new OrderVo(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    // Final copy so the Runnable can capture the possibly reassigned value.
                    final OrderVo orderVo2 = orderVo;
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(success, orderVo2, result);
                        }
                    });
                }
            }
        });
    }
}
