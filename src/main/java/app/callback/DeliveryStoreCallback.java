/*
 * Turns an HTTP response for a delivery store into a DeliveryStore and hands it to an
 * OrderCallback2 on AppEnvironment.mainHandler. onResponse logs the body and passes it to
 * ApiClient.request, and the inner callback builds the store and then posts the listener call.
 */
package app.callback;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import com.norladex.toBuyStore.model.store.DeliveryStore;

import org.json.JSONObject;

public class DeliveryStoreCallback implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;

    public DeliveryStoreCallback(OrderCallback2 orderCallback2) {
        this.listener = orderCallback2;
    }

    public void onResponse(String status, String response) {
        DebugLog.log(response);

        ApiClient.request(false, response, new ApiClient.ApiCallback() {
            public void onResult(Boolean success, JSONObject json, ApiClient.ApiResult result) {
                // Starts as an empty DeliveryStore, so the listener gets a non-null store even
                // when the request fails or parsing throws.
                DeliveryStore deliveryStore = new DeliveryStore();

                if(success) {
                    try {
                        deliveryStore = new DeliveryStore(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    // Copied into a final local so the anonymous Runnable can capture a value that
                    // was reassigned above.
                    final DeliveryStore deliveryStore2 = deliveryStore;
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(success, deliveryStore2, result);
                        }
                    });
                }
            }
        });
    }
}
