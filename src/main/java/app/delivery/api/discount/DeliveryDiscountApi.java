/*
 * Sends authenticated HTTP requests to the discount routes under ApiClient.baseUrl and hands a
 * DeliveryDiscount back to the caller. Both methods follow the same path:
 * RequestBuilder.createAuthJson builds the JSON body from LoginUser.instance and fills the shared
 * headers map, HttpClient sends the request, and ApiClient.parseResponse turns the reply into a
 * success flag, a data object and an ApiResult. The callback is then posted to
 * AppEnvironment.mainHandler, so it runs on that handler's thread rather than on the thread that
 * received the response. On failure the callback gets an empty DeliveryDiscount, never null.
 */
package app.delivery.api.discount;

import com.norladex.toBuyStore.model.delivery.DeliveryDiscount;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.util.RequestBuilder;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryDiscountApi {
    /**
     * Copies every DiscountForm field into the body under the same key name and POSTs it to
     * toBuyDiscounts/.
     */
    public static void createDiscount(DiscountForm discountForm, OrderCallback2<DeliveryDiscount> callback) {
        HashMap<String, String> headers = new HashMap<>();
        // The same headers map is later passed to HttpClient, so whatever createAuthJson adds
        // under the Authorization name goes out with the request.
        JSONObject params = RequestBuilder.createAuthJson(LoginUser.instance, headers, "Authorization");

        try {
            params.put("title", discountForm.title);
            params.put("displayTitle", discountForm.displayTitle);
            params.put("category", discountForm.category);
            params.put("type", discountForm.type);
            params.put("agency", discountForm.agency);
            params.put("valueType", discountForm.valueType);
            params.put("conditionValue", discountForm.conditionValue);
            params.put("value", discountForm.value);
            params.put("toBuyStoreDiscountShare", discountForm.toBuyStoreDiscountShare);
            params.put("norladexDiscountShare", discountForm.norladexDiscountShare);
            params.put("serviceProviderDiscountShare", discountForm.serviceProviderDiscountShare);
            params.put("isSysGroupOrderOnly", discountForm.isSysGroupOrderOnly);
            params.put("toBuyStores", discountForm.toBuyStores);
        } catch (JSONException e) {
            // A failed put is only printed; the request is still sent with the keys that were put
            // before the failure.
            e.printStackTrace();
        }

        String url = RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "toBuyDiscounts/");

        HttpClient.post(url, params, headers, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String statusCode, String responseString) {
                // The raw reply is logged before parsing, so it is visible even when parsing
                // fails.
                DebugLog.log(responseString);

                ApiClient.parseResponse(false, responseString, new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(Boolean success, JSONObject data, ApiClient.ApiResult info) {
                        // Starting from an empty object means the callback gets a non-null
                        // discount on failure, and also when success is true but the constructor
                        // throws.
                        DeliveryDiscount result = new DeliveryDiscount();
                        if (success) {
                            try {
                                result = new DeliveryDiscount(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            // result is reassigned above, so a final copy is needed for the
                            // anonymous Runnable to capture it.
                            final DeliveryDiscount finalResult = result;
                            // Posting hands the result to the main handler's thread; callers must
                            // not expect onResult to have run when this method returns.
                            AppEnvironment.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(success, finalResult, info);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes one discount by id (EditDiscountActivity's delete) and passes it back. params carries
     * only what createAuthJson put into it.
     */
    public static void fetchDiscount(String discountId, OrderCallback2<DeliveryDiscount> callback) {
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.createAuthJson(LoginUser.instance, headers, "Authorization");

        final String fetchDiscountUrlRoute = "toBuyDiscounts/:discountId";
        // appendParam receives the route, the ":discountId" token and the id, so the id is what
        // fills that path segment.
        String url = RequestBuilder.appendParam(
                new StringBuilder(),
                ApiClient.baseUrl,
                fetchDiscountUrlRoute,
                ":discountId",
                discountId
        );

        // Sent as an HTTP DELETE; the reply is handled exactly as in createDiscount.
        HttpClient.delete(url, params, headers, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String statusCode, String responseString) {
                DebugLog.log(responseString);
                ApiClient.parseResponse(false, responseString, new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(Boolean success, JSONObject data, ApiClient.ApiResult info) {
                        DeliveryDiscount result = new DeliveryDiscount();
                        if (success) {
                            try {
                                result = new DeliveryDiscount(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            final DeliveryDiscount finalResult = result;
                            AppEnvironment.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(success, finalResult, info);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
