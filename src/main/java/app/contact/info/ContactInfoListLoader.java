/*
 * Requests a JSON array from the URL passed to onResponse, turns each element into a
 * ToBuyStoreContactInfo and hands the list, the success flag and the ApiResult to the
 * OrderCallback2 given at construction, posting that call through AppEnvironment.mainHandler.
 */
package app.contact.info;

import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactInfoListLoader implements HttpClient.HttpCallback
{
    public final OrderCallback2 listener;

    public ContactInfoListLoader(final OrderCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String tag, String url) {
        DebugLog.log(url);

        ApiClient.requestArray(url, new ApiClient.ArrayCallback() {
            @Override
            public void onResult(Boolean success, JSONArray jsonArray, ApiClient.ApiResult apiResult) {
                // The list is created before the success check, so a failed request still delivers
                // an empty, non-null list.
                final ArrayList<ToBuyStoreContactInfo> list = new ArrayList<>();

                if(success) {
                    try {
                        DebugLog.log("ToBuyStoreContactInfo: list size: " + list.size() );
                        // One try surrounds the whole loop, so the first element that fails stops
                        // it: with three elements where the second is not an object,
                        // getJSONObject(1) throws inside the log call and the listener gets a list
                        // of one.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DebugLog.log( "ToBuyStoreContactInfo: jsonObject: pos: " + i + ": " + jsonArray.getJSONObject(i).toString() );
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                list.add(new ToBuyStoreContactInfo(jsonObject));
                            }
                        }
                    }
                    catch ( Exception e ){
                        DebugLog.log( "ToBuyStoreContactInfo: error: " + e.toString() );
                        e.printStackTrace();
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
