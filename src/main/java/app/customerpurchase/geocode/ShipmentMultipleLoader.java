/*
 * Fetches a JSON object for the given URL and extracts its numeric "multiple" field. The value is
 * posted, with ApiClient's success flag and ApiResult, to the listener through
 * AppEnvironment.mainHandler.
 */
package app.customerpurchase.geocode;

import org.json.JSONObject;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.ApiClient.ApiResult;
import app.net.http.HttpClient.HttpCallback;

public class ShipmentMultipleLoader implements HttpCallback
{
    public final OrderCallback2 listener;

    public ShipmentMultipleLoader(OrderCallback2 _listener)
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
                DebugLog.dLog("simulatedShipmentMultiple" + body);

                // 1.00 is the fallback. A failed request, or a missing or non-numeric "multiple",
                // leaves it in place: {"multiple":1.5} yields 1.5, while {} yields 1.0.
                Double shipmentMultiple = 1.00;
                if (success)
                {
                    try {
                        shipmentMultiple = body.getDouble("multiple");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null)
                {
                    // Boxed Double copied into a final local so the anonymous Runnable can capture
                    // it.
                    final Double finalShipmentMultiple = shipmentMultiple;
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(success, finalShipmentMultiple, result);
                        }
                    });
                }
            }
        });
    }
}
