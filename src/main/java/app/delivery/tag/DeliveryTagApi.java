/*
 * Sends requests that create a store-product tag or rename a tag, and turns JSON responses into
 * DeliveryMenuTag objects for callers. Each request puts the logged-in user's authorization in the
 * Authorization header and routes the HTTP response to one of the static handlers here. Every
 * handler parses through ApiClient.parseResponse and then posts the outcome to
 * AppEnvironment.mainHandler, so callbacks run on that handler's thread. A null callback is
 * ignored, so the request still runs but nothing is reported.
 */
package app.delivery.tag;

import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.common.util.OrderUtils;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryTagApi {

    public static void onFetchTagResponse(OrderCallback2 callback, String requestTag, String response) {
        ApiClient.parseResponse(false, response, (success, resp, result) -> {
            // Starts with an empty tag so the callback never gets null: on failure, or if building
            // from the response throws, the empty tag is what gets delivered.
            DeliveryMenuTag tag = new DeliveryMenuTag();

            if (success) {
                try {
                    tag = new DeliveryMenuTag(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (callback != null) {
                // The lambda needs an effectively final local, and tag may have been reassigned
                // above, so it is copied here.
                DeliveryMenuTag finalTag = tag;
                AppEnvironment.mainHandler.post(() -> callback.onResult(success, finalTag, result));
            }
        });
    }

    /**
     * The body is built as category "storeProduct", the title, a one-element storeIds array
     * holding the owned store's objectId, and an empty storeProductIds array, then POSTed to
     * baseUrl + "toBuyTags/". If a put throws JSONException it is only logged and the request is
     * still sent with whatever fields were added. OwnedStore.instance.myStore must be set before
     * this call.
     */
    public static void createStoreProductTag(String title, OrderCallback2<DeliveryMenuTag> callback) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        JSONObject param = new JSONObject();
        try {
            param.put("category", "storeProduct");
            param.put("title", title);
            JSONArray storeIds = new JSONArray();
            storeIds.put(OwnedStore.instance.myStore.objectId);
            param.put("storeIds", storeIds);
            param.put("storeProductIds", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.post(ApiClient.baseUrl + "toBuyTags/", param, headers, (requestTag, response) ->
                onCreateTagResponse(callback, requestTag, response));
    }

    /**
     * Works the same as onFetchTagResponse but first logs the raw response text;
     * createStoreProductTag routes its POST result here.
     */
    public static void onCreateTagResponse(OrderCallback2 callback, String requestTag, String response) {
        DebugLog.log(response);
        ApiClient.parseResponse(false, response, (success, resp, result) -> {
            DeliveryMenuTag tag = new DeliveryMenuTag();
            if (success) {
                try {
                    tag = new DeliveryMenuTag(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (callback != null) {
                DeliveryMenuTag finalTag = tag;
                AppEnvironment.mainHandler.post(() -> callback.onResult(success, finalTag, result));
            }
        });
    }

    /**
     * Sends a PUT to the tag's URL from OrderUtils.getTagUrl with a body holding only the new
     * title; the reply goes to onUpdateTagResponse.
     */
    public static void updateTagTitle(String tagId, String title, OrderCallback2<DeliveryMenuTag> callback) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        JSONObject param = new JSONObject();
        try {
            param.put("title", title);
        } catch (Exception e) {
            //do nothing
        }

        HttpClient.put(OrderUtils.getTagUrl(tagId), param, headers, (requestTag, response) ->
                onUpdateTagResponse(callback, requestTag, response));
    }

    public static void onUpdateTagResponse(OrderCallback2 callback, String requestTag, String response) {
        ApiClient.parseResponse(false, response, (success, resp, result) -> {
            DeliveryMenuTag tag = new DeliveryMenuTag();
            if (success) {
                try {
                    tag = new DeliveryMenuTag(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (callback != null) {
                DeliveryMenuTag finalTag = tag;
                AppEnvironment.mainHandler.post(() -> callback.onResult(success, finalTag, result));
            }
        });
    }

    /**
     * Skips building a DeliveryMenuTag and hands the parsed JSONObject to the callback unchanged.
     */
    public static void onRawResponse(OrderCallback2 callback, String requestTag, String response) {
        ApiClient.parseResponse(false, response, (success, resp, result) -> {
            if (callback != null) {
                AppEnvironment.mainHandler.post(() -> callback.onResult(success, resp, result));
            }
        });
    }
}
