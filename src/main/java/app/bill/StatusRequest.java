/*
 * Response callback that asks ApiClient for an integer status at the given URL and relays success,
 * status and ApiResult unchanged to an OrderCallback2 on the main thread.
 */
package app.bill;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

/**
 * Passes the status result of a response to the listener on the main thread.
 */
public class StatusRequest implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;

    public StatusRequest(OrderCallback2 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResponse(String tag, String url) {
        DebugLog.log(url);
        ApiClient.requestStatus(
                url,
                new ApiClient.StatusCallback() {
                    @Override
                    public void onResult(
                            final Boolean success,
                            final int status,
                            final ApiClient.ApiResult r) {
                        // With no listener the result is dropped; nothing is parsed or stored
                        // here, so there is no other effect.
                        if (listener != null) {
                            // Status is final, so the Runnable can capture it directly without a
                            // copy.
                            AppEnvironment.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(success, status, r);
                                }
                            });
                        }
                    }
                }
        );
    }
}
