/*
 * An HttpCallback that logs the reply, parses it with ApiClient.parseResponse and posts a
 * DeliveryStoreProduct to its callback on AppEnvironment.mainHandler. The static helpers process a
 * reply string that was already received: handleCreateResponse reuses the instance path, while
 * handleUpdateResponse skips conversion and passes the raw data object.
 */
package app.delivery.api.product;

import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class ProductResponseHandler implements HttpClient.HttpCallback {
    public final OrderCallback2 callback;

    public ProductResponseHandler(OrderCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String statusCode, String responseString) {
        DebugLog.log(responseString);
        ApiClient.parseResponse(false, responseString, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean success, JSONObject data, ApiClient.ApiResult info) {
                // The empty default means the callback sees a non-null product on failure or when
                // the constructor throws.
                DeliveryStoreProduct product = new DeliveryStoreProduct();
                if (success) {
                    try {
                        product = new DeliveryStoreProduct(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A null callback makes the whole response a no-op apart from the log line.
                if (callback != null) {
                    final DeliveryStoreProduct finalProduct = product;
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(success, finalProduct, info);
                        }
                    });
                }
            }
        });
    }

    /**
     * The reply to a product POST: the created product goes to callback.
     */
    public static void handleCreateResponse(OrderCallback2 callback, String url, String responseString) {
        // url is passed in the statusCode slot, which onResponse ignores, so only responseString
        // matters.
        new ProductResponseHandler(callback).onResponse(url, responseString);
    }

    /**
     * The reply to a product PUT: callback gets the raw data object.
     */
    public static void handleUpdateResponse(OrderCallback2 callback, String url, String responseString) {
        DebugLog.log(responseString);
        // Uses the same false flag as the create path, but callback gets data unconverted.
        ApiClient.parseResponse(false, responseString, (success, data, info) -> {
            if (callback != null) {
                AppEnvironment.mainHandler.post(() -> callback.onResult(success, data, info));
            }
        });
    }
}
