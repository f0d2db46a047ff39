/*
 * Serves as the HttpClient callback when the owned store's id is not yet known. It reads the store
 * list at the response URL and takes the first entry as the owned store. It then loads that
 * store's details through StoreApi.loadStore and reports that second result.
 */
package app.net.store;

import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryStoreLoader implements HttpClient.HttpCallback {
    public final OrderCallback2 callback;

    public DeliveryStoreLoader(OrderCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String operation, String url) {
        ApiClient.requestArray(url, new ApiClient.ArrayCallback() {
            @Override
            public void onResult(Boolean status, JSONArray result, ApiClient.ApiResult info) {
                // All parsing and the callback run inside the runnable posted to
                // AppEnvironment.mainHandler.
                AppEnvironment.mainHandler.post(new Runnable() {
                    public void run() {
                        DeliveryStore newStore = new DeliveryStore();
                        if (status) {
                            JSONObject data = new JSONObject();
                            try {
                                // An empty list yields an empty JSONObject, so a DeliveryStore is
                                // still built from it.
                                if (result.length() > 0) {
                                    data = (JSONObject) result.get(0);
                                }
                                newStore = new DeliveryStore(data);
                                // The owned store is set from the list entry before the detail
                                // load, which sets it again on success.
                                OwnedStore.instance.setMyStore(newStore);

                                // 取得した店舗IDで詳細を読み込み、詳細取得の結果の状態で返す
                                StoreApi.loadStore(newStore.objectId, (loadedStatus, loadedStore, loadedInfo) -> callback.onResult(loadedStatus, loadedStore, loadedInfo));
                            } catch (JSONException e) {
                                // If reading the list throws JSONException, the callback is not
                                // called.
                                e.printStackTrace();
                            }
                        } else {
                            callback.onResult(status, newStore, info);
                        }
                    }
                });
            }
        });
    }
}
