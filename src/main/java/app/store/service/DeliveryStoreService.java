/*
 * Sets the owned store's suspend time with a PUT and reports the updated DeliveryStore.
 * suspendStore builds auth params, adds suspendTime and fills in the store id. onStoreResponse
 * logs the body and unwraps it with ApiClient.request. onStoreResult parses the store, replaces
 * OwnedStore.instance's store on success and posts the listener call to
 * AppEnvironment.mainHandler.
 */
package app.store.service;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryStoreService {

    public static void suspendStore(int i, final OrderCallback2<DeliveryStore> orderCallback2) {
        String path = "toBuyStores/:storeId/suspendTime/";
        HashMap map = new HashMap();
        JSONObject buildAuthParams = RequestBuilder.buildAuthParams(LoginUser.instance, map, "Authorization");
        try {
            buildAuthParams.put("suspendTime", i);
        } catch (JSONException e) {
        }
        // The :storeId placeholder is replaced with OwnedStore.instance.myStore.objectId, so an
        // owned store must already be loaded; e.g. id abc123 gives
        // toBuyStores/abc123/suspendTime/.
        HttpClient.put(ApiClient.baseUrl + path.replace(":storeId", OwnedStore.instance.myStore.objectId), buildAuthParams, map, (status, response) -> onStoreResponse(orderCallback2, status, response));
    }

    public static void onStoreResponse(final OrderCallback2 listener, String async, String data) {

        DebugLog.log(data);

        ApiClient.request(false, data, (success, json, result) -> onStoreResult(listener, success, json, result));
    }

    public static void onStoreResult(OrderCallback2 listener, Boolean success, JSONObject jsonObj, ApiClient.ApiResult apiResult) {

        DeliveryStore deliveryStore = new DeliveryStore();

        if(success) {
            try {
                deliveryStore = new DeliveryStore(jsonObj);
                // The shared owned store is replaced only after parsing succeeds. A failure from
                // setMyStore is ignored, and the listener still receives the parsed store.
                try {
                    OwnedStore.instance.setMyStore(deliveryStore);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
        }

        if (listener != null) {
            DeliveryStore store = deliveryStore;
            AppEnvironment.mainHandler.post(() -> {
                listener.onResult(success, store, apiResult);
            });
        }
    }
}
