/*
 * Sends the URL passed to onResponse through DeliveryHelper.parseStatusResponseAlt, builds a
 * LocationAddress from every parsable array element and delivers the list, the success flag and
 * the ApiResult to the OrderCallback2 through AppEnvironment.mainHandler.
 */
package app.location.search;

import com.norladex.toBuyStore.model.customerPurchase.googleplace.LocationAddress;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import app.util.delivery.DeliveryHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationAddressRequest implements HttpClient.HttpCallback
{
    public final OrderCallback2 listener;

    public LocationAddressRequest(final OrderCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String tag, String url) {
        DebugLog.log(url);
        DeliveryHelper.parseStatusResponseAlt(url, new ApiClient.ArrayCallback() {
            @Override
            public void onResult(final Boolean success, final JSONArray jsonArray, final ApiClient.ApiResult apiResult) {
                // Created up front, so an unsuccessful call reports an empty list.
                final ArrayList<LocationAddress> list = new ArrayList<>();
                if(success) {
                    for(int i = 0; i < jsonArray.length(); i++) {
                        // Per-element try: for four elements where the third fails with a
                        // JSONException, the other three still reach the list. Exceptions other
                        // than JSONException are not caught here.
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            list.add(new LocationAddress(jsonObject));
                        } catch(JSONException e) {
                            // malformed entries are skipped
                        }
                    }
                }

                if(listener != null) {
                    AppEnvironment.mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onResult(success, list, apiResult);
                        }
                    });
                }
            }
        });
    }
}
