/*
 * Fetches a JSON array for the given URL and converts each element into a DeliveryRegion. The list
 * is then posted, with ApiClient's success flag and ApiResult, to the listener through
 * AppEnvironment.mainHandler. Unlike DeliveryOrderListLoader, parsing is skipped entirely when
 * success is false, so a failed request always yields an empty list.
 */
package app.customerpurchase.geocode;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryRegion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

public class DeliveryRegionListLoader implements HttpCallback
{
    public final OrderCallback2 listener;

    public DeliveryRegionListLoader(OrderCallback2 _listener)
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
                final ArrayList<DeliveryRegion> list = new ArrayList<DeliveryRegion>();

                if (success) {
                    try {
                        DebugLog.dLog("DeliveryRegion: list size: " + list.size());

                        // An exception on element i stops the loop, but regions parsed before it
                        // are kept. The listener can therefore get a partial list while success is
                        // still true.
                        for (int i = 0; i < body.length(); i++) {
                            DebugLog.dLog("DeliveryRegion: jsonObject: pos: " + i + ": " + body.getJSONObject(i).toString());
                            JSONObject jsonObject = body.getJSONObject(i);

                            if (jsonObject != null) {
                                list.add(new DeliveryRegion(jsonObject));
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.dLog("DeliveryRegion: error: " + e.toString());
                        e.printStackTrace();
                    }
                }

                // With no listener the parsed list is dropped and nothing is posted. Otherwise the
                // same list instance is handed over on the handler's thread.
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
