/*
 * Turns an HTTP response into a list of LocationAddress objects for an OrderCallback2. onResponse
 * logs the raw body and hands it to DeliveryHelper.parseStatusResponseAlt. That call's array
 * callback builds one LocationAddress per JSON object, then posts the success flag, the list and
 * the ApiResult to the listener through AppEnvironment.mainHandler.
 */
package app.location.search2;

import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.util.delivery.DeliveryHelper;
import com.norladex.toBuyStore.model.googleplace.LocationAddress;
import java.util.ArrayList;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.net.http.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationAddressLookup implements HttpClient.HttpCallback {

    public final OrderCallback2 listener;
    public LocationAddressLookup(OrderCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String url, String responseStr) {

        DebugLog.log(responseStr);
        DeliveryHelper.parseStatusResponseAlt(responseStr, new ApiClient.ArrayCallback() {
            @Override
            public void onResult(Boolean success, JSONArray objects, ApiClient.ApiResult result) {
                // The list is created before the success check, so a failed response still reaches
                // the listener as an empty list, not null.
                final ArrayList<LocationAddress> arrayData = new ArrayList<>();
                if (success) {
                    for (int i = 0; i < objects.length(); i++) {
                        // An element that is not a JSON object, or that the LocationAddress
                        // constructor rejects with JSONException, is skipped, and later elements
                        // are still read.
                        try {
                            JSONObject jo = objects.getJSONObject(i);
                            LocationAddress item = new LocationAddress(jo);

                            arrayData.add(item);
                        } catch (JSONException e) {

                        }
                    }
                }

                if (listener != null) {
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(success, arrayData, result);
                        }
                    });
                }
            }
        });
    }
}
