/*
 * Receives an order's HTTP response, logs it, and hands it to ApiClient.request with an
 * OrderCallbackDelegate that keeps this instance, through which later steps reach the listener.
 */
package app.callback;

import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

public class OrderCallback implements HttpClient.HttpCallback {

    public final OrderCallback2 listener;

    public OrderCallback(OrderCallback2 orderCallback2) {
        this.listener = orderCallback2;
    }

    public void onResponse(String status, String response) {
        DebugLog.log(response);
        ApiClient.request(false, response, new OrderCallbackDelegate(this));
    }
}
