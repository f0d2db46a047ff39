/*
 * Response callback that sends a request through ApiClient for a JSON object but reads nothing
 * from the reply; only the success flag and ApiResult reach the OrderCallback2, posted to the main
 * thread.
 */
package app.customerpurchase;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONObject;

/**
 * Processes the delivery order status response; the listener gets no result object.
 */
public class DeliveryOrderStatusRequest implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;

    public DeliveryOrderStatusRequest(OrderCallback2 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResponse(String tag, String url) {
        DebugLog.log(url);
        ApiClient.requestObject(
                false,
                url,
                new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(
                            final Boolean success,
                            final JSONObject json,
                            final ApiClient.ApiResult r) {
                        // With no listener the outcome is dropped.
                        if (listener != null) {
                            AppEnvironment.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The result is always null here, so listeners must rely on
                                    // success and r alone and must not cast the result.
                                    listener.onResult(success, null, r);
                                }
                            });
                        }
                    }
                }
        );
    }
}
