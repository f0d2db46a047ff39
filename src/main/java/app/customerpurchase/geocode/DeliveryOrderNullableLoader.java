/*
 * Uses the same fetch-and-post flow as DeliveryOrderLoader, except that the listener receives null
 * instead of an empty DeliveryOrder when no order can be built.
 */
package app.customerpurchase.geocode;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

public class DeliveryOrderNullableLoader implements HttpCallback
{
    public final OrderCallback2 listener;

    public DeliveryOrderNullableLoader(OrderCallback2 _listener)
    {
        listener = _listener;
    }

    @Override
    public void onResponse(String tag, String url)
    {
        DebugLog.dLog(url);

        ApiClient.getObject(false, url, new ApiClient.ApiCallback()
        {
            @Override
            public void onResult(final Boolean success, final JSONObject body, final ApiResult result)
            {
                // Stays null whenever the DeliveryOrder constructor throws. Parsing is attempted
                // even when success is false, so the listener has to check both the flag and the
                // order for null.
                DeliveryOrder deliveryOrder = null;
                try {
                    deliveryOrder = new DeliveryOrder(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null)
                {
                    final DeliveryOrder finalDeliveryOrder = deliveryOrder;
                    // The listener is called through AppEnvironment.mainHandler, so it runs after
                    // this callback returns, on that handler's thread. Without a listener nothing
                    // is posted.
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(success, finalDeliveryOrder, result);
                        }
                    });
                }
            }
        });
    }

}
