/*
 * Fetches one JSON object for the given URL and builds a DeliveryStore from it. The store is
 * posted, with ApiClient's success flag and ApiResult, to the listener through
 * AppEnvironment.mainHandler.
 */
package app.customerpurchase.geocode;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryStore;

import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

public class DeliveryStoreLoader implements HttpCallback
{
    public final OrderCallback2 listener;

    public DeliveryStoreLoader(OrderCallback2 _listener)
    {
        listener = _listener;
    }

    @Override
    public void onResponse(String tag, String url)
    {
        DebugLog.dLog(url);

        ApiClient.getObject(false, url, new ApiClient.ApiCallback() {
            @Override
            public void onResult(final Boolean success, final JSONObject body, final ApiResult result)
            {
                // This default store is what gets delivered when the request fails or the
                // constructor throws, so the listener never receives null.
                DeliveryStore deliveryStore = new DeliveryStore();
                if (success)
                {
                    try {
                        deliveryStore = new DeliveryStore(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null)
                {
                    // Final copy required so the anonymous Runnable can capture it. Without a
                    // listener nothing is posted and the store is dropped.
                    final DeliveryStore finalDeliveryStore = deliveryStore;
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(success, finalDeliveryStore, result);
                        }
                    });
                }
            }
        });
    }

}
