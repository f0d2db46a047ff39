/*
 * Fetches the current store's events-plus-discounts entries, filtered by status and type. The
 * authorization comes from LoginUser.instance and the store id from OwnedStore.instance.myStore,
 * so both must be set before the call. The method POSTs a JSON filter to the store-specific URL,
 * parses the returned array into EventsPlusDiscounts objects and posts the result to the callback
 * through AppEnvironment.mainHandler.
 */
package app.store.promotion;

import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.util.RequestBuilder;
import com.norladex.toBuyStore.model.delivery.EventsPlusDiscounts.EventsPlusDiscounts;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import java.util.ArrayList;
import java.util.HashMap;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.net.http.HttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventsPlusDiscountsLoader {

    public static void loadEventsPlusDiscounts(final EventsPlusDiscounts.Status[] targets, final EventsPlusDiscounts.Type[] types, final OrderCallback2<ArrayList<EventsPlusDiscounts>> callback) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());

        String storeId = OwnedStore.instance.myStore.objectId;
        String urlBase = "toBuyStores/:storeId/eventsPlusDiscounts";
        String url = RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, urlBase, ":storeId", storeId);

        // The body has the form {"status":[...],"types":[...]}, holding each enum's toString
        // value. For example, two statuses give a two-element status array, and an empty argument
        // gives an empty array.
        JSONObject obj = new JSONObject();

        try {
            JSONArray array = new JSONArray();
            // A null targets array makes this loop throw, and the catch swallows the exception, so
            // the status key is left out of the body; the types block below behaves the same way.
            for (EventsPlusDiscounts.Status status : targets) {
                array.put(status.toString());
            }
            obj.put("status", array);
        } catch (Exception e) {
        }

        try {
            JSONArray array = new JSONArray();
            for (EventsPlusDiscounts.Type type : types) {
                array.put(type.toString());
            }
            obj.put("types", array);
        } catch (Exception e) {
        }

        HttpClient.postJson(url, obj, headers, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String _url, String jsonStr) {
                DebugLog.log(jsonStr);
                ApiClient.parseArray(jsonStr, (success, array, result) -> {

                    final ArrayList<EventsPlusDiscounts> arrayData = new ArrayList();
                    // The try wraps the whole loop, so if entry i fails to parse, entries 0 to i-1
                    // are kept and the rest are dropped, while success is still passed on as
                    // parseArray gave it.
                    try {
                        if (success) {
                            for (int i = 0; i < array.length(); i++) {
                                arrayData.add(new EventsPlusDiscounts(array.getJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (callback != null) {
                        AppEnvironment.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(success, arrayData, result);
                            }
                        });
                    }
                });
            }
        });
    }

}
