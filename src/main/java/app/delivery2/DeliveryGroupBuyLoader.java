/*
 * Requests a JSON object from the URL passed to onResponse, builds a DeliveryGroupBuy from it and
 * posts the object, the success flag and the ApiResult to the OrderCallback2 through
 * AppEnvironment.mainHandler.
 */
package app.delivery2;

import com.norladex.toBuyStore.model.delivery.DeliveryGroupBuy;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class DeliveryGroupBuyLoader implements HttpClient.HttpCallback
{
    public final OrderCallback2 listener;

    public DeliveryGroupBuyLoader(final OrderCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String tag, String url) {
        DebugLog.log(url);

        ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean success, JSONObject jsonObject, ApiClient.ApiResult apiResult) {

                // Default object used when the request fails or the JSON constructor throws, so
                // the listener never gets null here.
                DeliveryGroupBuy delivery = new DeliveryGroupBuy();

                if (success) {
                    try {
                        delivery = new DeliveryGroupBuy(jsonObject);
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }

                // delivery may be reassigned above, so this final copy is what the Runnable
                // captures.
                final DeliveryGroupBuy finalDeliveryGroupBuy = delivery;

                if(listener != null) {
                    AppEnvironment.mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onResult(success, finalDeliveryGroupBuy, apiResult);
                        }
                    });
                }

            }
        });
    }
}
