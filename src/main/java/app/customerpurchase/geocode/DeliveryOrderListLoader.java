/*
 * Turns a URL passed to onResponse into a list of DeliveryOrder objects. ApiClient.getArray
 * fetches a JSON array, each element is parsed in order, and the list is posted through
 * AppEnvironment.mainHandler to the OrderCallback2 listener. Parse errors are only logged and
 * never reach the listener. The listener still receives the success flag and ApiResult exactly as
 * ApiClient reported them.
 */
package app.customerpurchase.geocode;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

public class DeliveryOrderListLoader implements HttpCallback
{
    public final OrderCallback2 listener;

    public DeliveryOrderListLoader(OrderCallback2 _listener)
    {
        listener = _listener;
    }

    @Override
    public void onResponse(String tag, String url)
    {
        DebugLog.dLog(url);

        ApiClient.getArray(url, new ApiClient.ArrayCallback()
        {
            @Override
            public void onResult(final Boolean success, JSONArray body, final ApiResult result)
            {
                final ArrayList<DeliveryOrder> list = new ArrayList<>();

                try
                {
                    // Parsing runs even when success is false. A null body makes body.length()
                    // throw, and the catch turns that into an empty list. A failure at element i
                    // ends the loop and leaves elements 0 to i-1 in the list, so a partial list
                    // can be delivered.
                    for (int i = 0; i < body.length(); i++)
                    {
                        DebugLog.dLog("DeliveryOrder: jsonObject: pos: " + i + ": " + body.getJSONObject(i).toString());
                        JSONObject jsonObject = body.getJSONObject(i);

                        list.add(new DeliveryOrder(jsonObject));
                    }

                    DebugLog.dLog("DeliveryOrder: list: " + list.size());
                }
                catch (Exception e)
                {
                    DebugLog.dLog("DeliveryOrder: error: " + e.toString());
                    e.printStackTrace();
                }

                // With no listener the parsed list is dropped and nothing is posted.
                if (listener != null)
                {
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(success, list, result);
                        }
                    });
                }
            }
        });
    }
}
