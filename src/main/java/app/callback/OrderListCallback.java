/*
 * Receives an order-list HTTP response, logs it, and hands it to ApiClient.requestArray with an
 * OrderListDelegate that keeps this instance, through which later steps reach the listener.
 */
package app.callback;

import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

public class OrderListCallback implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;



    public OrderListCallback(OrderCallback2 orderCallback2) {
        this.listener = orderCallback2;
    }

    public void onResponse(String status, String response) {
        DebugLog.log(response);
        ApiClient.requestArray(response, new OrderListDelegate(this));
    }
}
