/*
 * Static helpers for store product endpoints: listing the current store's products, marking one or
 * many products sold out, and several handlers that turn a raw reply string into a result for an
 * OrderCallback2. Each request method builds its body and headers through
 * RequestBuilder.createAuthJson with LoginUser.instance and sends it through HttpClient.
 * setProductSoldOut passes its reply on to fetchProductViaListener. The fetchProduct variants
 * differ only in logging, in the flag given to parseResponse and in whether data is converted to a
 * DeliveryStoreProduct, and none of them reads its url parameter. Every callback is posted to
 * AppEnvironment.mainHandler and is skipped when null.
 */
package app.delivery.api.product;

import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.util.RequestBuilder;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.common.util.OrderUtils;
import app.net.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryProductApi {
    /**
     * tag must not be null. A non-empty tag is sent as productTag; an empty tag with emptyTag true
     * sends isEmptyProductTag; an empty tag with emptyTag false sends neither key, so products are
     * not filtered by tag.
     */
    public static void fetchStoreProducts(String tag, boolean emptyTag, int skip, List<String> orderTypes, OrderCallback2<ArrayList<DeliveryStoreProduct>> callback) {
        final HashMap<String, String> headers = new HashMap<>();
        JSONObject paramsJson = RequestBuilder.createAuthJson(LoginUser.instance, headers, "Authorization");

        String url = RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreProducts/");
        // add filter
        try {
            paramsJson.put("skip", skip);
            // A fixed limit of 10000 makes skip the only paging control.
            paramsJson.put("limit", 10000);
            // Requires OwnedStore.instance.myStore to be set. A null there throws
            // NullPointerException, which the JSONException catch does not stop.
            paramsJson.put("toBuyStore", OwnedStore.instance.myStore.objectId);
            if (!tag.isEmpty())
                paramsJson.put("productTag", tag);
            else if (emptyTag)
                paramsJson.put("isEmptyProductTag", emptyTag);

        } catch (JSONException e) {
        }

        JSONArray orderTypesArray = new JSONArray();
        // When orderTypes is null, no orderTypes key is sent at all; an empty list sends an empty
        // array.
        if (orderTypes != null) {
            try {
                for (String orderType: orderTypes) {
                    orderTypesArray.put(orderType);
                }

                paramsJson.put("orderTypes", orderTypesArray);
            } catch (JSONException e) {
            }
        }

        HttpClient.getList(url, paramsJson, headers, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String statusCode, String responseString) {
                DebugLog.log(responseString);
                // handleResponse delivers the data as a JSONArray, one object per product.
                ApiClient.handleResponse(responseString, (success, arr, info) -> {
                    ArrayList<DeliveryStoreProduct> productArray = new ArrayList<>();
                    if (success) {
                        try {
                            // If item i fails to parse, the loop stops and keeps items 0 to i-1
                            // while success stays true. For example, a bad third item yields a
                            // two-item list.
                            for (int i = 0; i < arr.length(); i++) {
                                DeliveryStoreProduct product = new DeliveryStoreProduct(arr.getJSONObject(i));
                                productArray.add(product);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (callback != null) {
                        // Inside this lambda, this is the enclosing HttpCallback.
                        // ProductListCallback does not store it.
                        AppEnvironment.mainHandler.post(new ProductListCallback(this, callback, success, productArray, info));
                    }
                });

            }
        });
    }

    /**
     * Logs the reply, then builds a DeliveryStoreProduct from data. The callback gets an empty
     * product when success is false or the constructor throws.
     */
    public static void fetchProduct(OrderCallback2 callback, String url, String responseString) {
        DebugLog.log(responseString);
        ApiClient.parseResponse(false, responseString, (success, data, info) -> {
            DeliveryStoreProduct product = new DeliveryStoreProduct();
            if (success) {
                try {
                    product = new DeliveryStoreProduct(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (callback != null) {
                final DeliveryStoreProduct finalProduct = product;
                AppEnvironment.mainHandler.post(() -> callback.onResult(success, finalProduct, info));
            }

        });
    }

    /**
     * Same as fetchProduct but without logging the reply.
     */
    public static void fetchProductDirect(OrderCallback2 callback, String url, String responseString) {
        ApiClient.parseResponse(false, responseString, (success, data, info) -> {
            DeliveryStoreProduct product = new DeliveryStoreProduct();
            if (success) {
                try {
                    product = new DeliveryStoreProduct(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (callback != null) {
                final DeliveryStoreProduct finalProduct = product;
                AppEnvironment.mainHandler.post(() -> callback.onResult(success, finalProduct, info));
            }
        });
    }

    /**
     * Same conversion as fetchProductDirect, written with an anonymous ApiCallback.
     * setProductSoldOut passes its status code as url.
     */
    public static void fetchProductViaListener(OrderCallback2 order, String url, String responseString) {
        ApiClient.parseResponse(false, responseString, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean success, JSONObject data, ApiClient.ApiResult info) {
                DeliveryStoreProduct product = new DeliveryStoreProduct();
                if (success) {
                    try {
                        product = new DeliveryStoreProduct(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (order != null) {
                    final DeliveryStoreProduct finalProduct = product;
                    AppEnvironment.mainHandler.post(() -> order.onResult(success, finalProduct, info));
                }

            }
        });
    }

    /**
     * Uses true as parseResponse's first argument and passes data through unconverted. The log
     * line runs inside the parse callback, so it happens only when that callback is invoked.
     */
    public static void fetchProductWithLog(OrderCallback2 order, String url, String responseString) {
        ApiClient.parseResponse(true, responseString, (success, data, info) -> {
            DebugLog.log(responseString);
            if (order != null) {
                AppEnvironment.mainHandler.post(() -> order.onResult(success, data, info));
            }
        });
    }

    /**
     * PATCHes the sold-out flag for all given ids in one request, using the isSoldOut/ path under
     * toBuyStoreProducts/. The callback gets the raw data object.
     */
    public static void setProductsSoldOut(ArrayList<String> productIds, boolean isSoldOut, OrderCallback2<JSONObject> callback) {
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.createAuthJson(LoginUser.instance, headers, "Authorization");

        try {
            params.put("isSoldOut", isSoldOut);
            // The id list goes into the body as a JSON array of strings.
            params.put("toBuyStoreProductIds", new JSONArray(productIds));
        } catch (Exception e) {
        }

        String url = RequestBuilder.appendPath(new StringBuilder(), ApiClient.baseUrl, "toBuyStoreProducts/", "isSoldOut/");

        HttpClient.patch(url, params, headers, (statusCode, responseString) -> {
            ApiClient.parseResponse(true, responseString, (success, data, info) -> {
                if (callback != null) {
                    AppEnvironment.mainHandler.post(() -> callback.onResult(success, data, info));
                }
            });
        });
    }

    /**
     * PATCHes a single product's URL with only isSoldOut added to the auth body. The reply is
     * converted to a DeliveryStoreProduct by fetchProductViaListener.
     */
    public static void setProductSoldOut(String productId, boolean isSoldOut, OrderCallback2<DeliveryStoreProduct> callback) {
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.createAuthJson(LoginUser.instance, headers, "Authorization");

        try {
            params.put("isSoldOut", isSoldOut);
        } catch (Exception e) {
        }

        HttpClient.patch(OrderUtils.getProductUrl(productId), params, headers, (statusCode, responseString) -> {
            fetchProductViaListener(callback,statusCode,responseString);
        });

    }
}
