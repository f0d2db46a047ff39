/*
 * Loads and updates the owned store through HttpClient and ApiClient, updating OwnedStore.instance
 * from many responses. Load and update requests carry an Authorization header from LoginUser, and
 * the HttpClient callback hands an operation and URL to one of the fetch methods. That method
 * reads the JSON there, either replacing OwnedStore's store with setMyStore or merging the object
 * with setStoreData, then posts the result to AppEnvironment.mainHandler. Each update method fixes
 * which fetch method reads its response.
 */
package app.net.store;

import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.common.util.OrderUtils;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 店舗関連のAPIリクエスト
public class StoreApi {

    // 自分の店舗情報を読み込み
    public static void loadMyStore(OrderCallback2<DeliveryStore> callback) {
        // With no cached store id, the store list is read first through DeliveryStoreLoader;
        // otherwise the known id is loaded directly, skipping the list request.
        String storeId = OwnedStore.instance.myStore.objectId;
        if (storeId.isEmpty()) {
            JSONObject params = new JSONObject();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", LoginUser.instance.getAuthorization());
            String url = ApiClient.baseUrl + "toBuyStores";
            // DeliveryStoreLoader takes over from the response and later calls loadStore with the
            // first listed store's id.
            HttpClient.send(url, params, headers, new DeliveryStoreLoader(callback));
        } else {
            loadStore(storeId, callback);
        }
    }

    /**
     * Loads one store by id; the id replaces :toBuyStoreId in the path, so a null id makes
     * String.replace throw before any request is sent.
     */
    public static void loadStore(String id, OrderCallback2<DeliveryStore> callback) {
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = new JSONObject();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        String url = (ApiClient.baseUrl + "toBuyStores/:toBuyStoreId").replace(":toBuyStoreId", id);

        HttpClient.send(url, params, headers, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String operation, String url) {
                ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(Boolean status, JSONObject result, ApiClient.ApiResult info) {
                        DeliveryStore newStore = new DeliveryStore();
                        // Only a true status replaces OwnedStore's store; a failed request returns
                        // an empty DeliveryStore and leaves the cached store as it was.
                        if (status) {
                            try {
                                newStore = new DeliveryStore(result);
                                OwnedStore.instance.setMyStore(newStore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The OwnedStore update happens before posting, so by the time the
                        // callback runs the shared store already matches the result.
                        if (callback != null) {
                            DeliveryStore finalNewStore = newStore;
                            AppEnvironment.mainHandler.post(new Runnable() {
                                public void run() {
                                    callback.onResult(status, finalNewStore, info);
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    /**
     * Reads a store JSON object. dispatch runs on AppEnvironment.mainHandler, merges a successful
     * result into OwnedStore with setStoreData, then passes the raw object on, so callers see the
     * updated shared state; callback must be non-null.
     */
    public static void fetchStoreOrders(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
            public void dispatch(Boolean status, JSONObject result, OrderCallback2 callback, ApiClient.ApiResult info) {
                if(status) {
                    OwnedStore.instance.setStoreData(result);
                };
                // A false status still reaches the callback, with OwnedStore left unchanged.
                callback.onResult(status, result, info);
            }

            public void onResult(Boolean status, JSONObject result, ApiClient.ApiResult info) {
                AppEnvironment.mainHandler.post(() -> dispatch(status, result, callback, info));
            }
        });
    }

    /**
     * Reads a JSON array of item names; parsing happens inside the posted runnable, and a false
     * status or an unreadable entry gives an empty or partial list.
     */
    public static void fetchStoreItemNames(OrderCallback2 callback, String operation, String url) {
        DebugLog.log(url);
        ApiClient.requestArray(url, (status, result, info) -> {
            AppEnvironment.mainHandler.post(() -> {
                ArrayList<String> names = new ArrayList<>();
                if (status) {
                    try {
                        for (int i = 0; i < result.length(); i++)
                            names.add(result.getString(i));
                    } catch (JSONException ignored) {
                    }
                }
                callback.onResult(status, names, info);
            });

        });
    }

    /**
     * Builds a DeliveryStore and, on success, replaces OwnedStore's store before posting, as
     * loadStore does; a null callback skips only the post, not the cache update.
     */
    public static void fetchStoreDetail(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean status, JSONObject result, ApiClient.ApiResult info) {
                DeliveryStore newStore = new DeliveryStore();
                if (status) {
                    try {
                        newStore = new DeliveryStore(result);
                        OwnedStore.instance.setMyStore(newStore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                OrderCallback2 callback1 = callback;
                if (callback1 != null) {
                    DeliveryStore finalNewStore = newStore;
                    AppEnvironment.mainHandler.post(() -> callback1.onResult(status, finalNewStore, info));
                }
            }
        });
    }

    /**
     * Same flow as fetchStoreDetail: a successful result replaces the shared store, and a failed
     * one yields an empty DeliveryStore and no change.
     */
    public static void fetchStoreStatus(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean status, JSONObject result, ApiClient.ApiResult info) {
                DeliveryStore newStore = new DeliveryStore();
                if (status) {
                    try {
                        newStore = new DeliveryStore(result);
                        OwnedStore.instance.setMyStore(newStore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                OrderCallback2 callback1 = callback;
                if (callback1 != null) {
                    DeliveryStore finalNewStore = newStore;
                    AppEnvironment.mainHandler.post(() -> callback1.onResult(status, finalNewStore, info));
                }
            }
        });
    }

    /**
     * Same dispatch flow as fetchStoreOrders; inviteCourier uses it, so that update's response is
     * merged into OwnedStore with setStoreData.
     */
    public static void fetchStoreFlags(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
            public void dispatch(Boolean status, JSONObject result, OrderCallback2 callback, ApiClient.ApiResult info) {
                if(status) {
                    OwnedStore.instance.setStoreData(result);
                };
                callback.onResult(status, result, info);
            }

            public void onResult(Boolean status, JSONObject result, ApiClient.ApiResult info) {
                AppEnvironment.mainHandler.post(() -> dispatch(status, result, callback, info));
            }
        });
    }

    /**
     * Same dispatch flow as fetchStoreOrders: success merges the object into OwnedStore, then the
     * raw object goes to a non-null callback.
     */
    public static void fetchStoreSettings(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
            public void dispatch(Boolean status, JSONObject result, OrderCallback2 callback, ApiClient.ApiResult info) {
                if(status) {
                    OwnedStore.instance.setStoreData(result);
                };
                callback.onResult(status, result, info);
            }

            public void onResult(Boolean status, JSONObject result, ApiClient.ApiResult info) {
                AppEnvironment.mainHandler.post(() -> dispatch(status, result, callback, info));
            }
        });
    }

    /**
     * Passes the raw JSON object through without touching OwnedStore; updateItemsStatus reads its
     * response with it.
     */
    public static void fetchStoreInfo(OrderCallback2 callback, String operation, String url) {
        DebugLog.log(url);
        ApiClient.requestObject(false, url, (status, result, info) -> {
            AppEnvironment.mainHandler.post(() -> callback.onResult(status, result, info));
        });
    }

    /**
     * Same dispatch flow as fetchStoreOrders; updateServiceNotification and handleJsonResponse
     * read responses with it.
     */
    public static void fetchStoreNotice(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
            public void dispatch(Boolean status, JSONObject result, OrderCallback2 callback, ApiClient.ApiResult info) {
                if(status) {
                    OwnedStore.instance.setStoreData(result);
                };
                callback.onResult(status, result, info);
            }

            public void onResult(Boolean status, JSONObject result, ApiClient.ApiResult info) {
                AppEnvironment.mainHandler.post(() -> dispatch(status, result, callback, info));
            }
        });
    }

    /**
     * Same dispatch flow again: merge on success, then pass the raw object to a callback that must
     * be non-null.
     */
    public static void fetchStoreCounts(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, new ApiClient.ApiCallback() {
            public void dispatch(Boolean status, JSONObject result, OrderCallback2 callback, ApiClient.ApiResult info) {
                if(status) {
                    OwnedStore.instance.setStoreData(result);
                };
                callback.onResult(status, result, info);
            }

            public void onResult(Boolean status, JSONObject result, ApiClient.ApiResult info) {
                AppEnvironment.mainHandler.post(() -> dispatch(status, result, callback, info));
            }
        });
    }

    /**
     * ・招待コードを紐づけ
     */
    public static void inviteCourier(String inviteCode, OrderCallback2<JSONObject> callback) {
        JSONObject params = new JSONObject();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        // A failed put is ignored, leaving params empty while the update is still sent.
        try {
            params.put("inviteCodeFromCourier", inviteCode);
        } catch (Exception ignored) {
        }

        // The URL comes from OrderUtils.getStoreUrl with the cached store id, so it addresses
        // whichever store OwnedStore currently holds.
        HttpClient.update(OrderUtils.getStoreUrl(OwnedStore.instance.myStore.objectId), params, headers, (operation, url) -> {
            fetchStoreFlags(callback, operation, url);
        });
    }

    // 商品提供状態を更新
    public static void updateItemStatus(String itemName, boolean isSoldOut, OrderCallback2<JSONObject> callback) {
        // Wraps one name in a list so a single item follows the same request as several.
        List<String> itemsName = new ArrayList<>();
        itemsName.add(itemName);
        updateItemsStatus(itemsName, isSoldOut, callback);
    }

    // 商品提供状態を更新(複数個)
    public static void updateItemsStatus(List<String> itemsName, boolean isSoldOut, OrderCallback2<JSONObject> callback) {
        JSONObject params = new JSONObject();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        try {
            // An empty list sends an update with empty params; otherwise isSoldOut picks the key,
            // so [A, B] with true gives itemsNameSoldOut: [A, B] and with false gives
            // itemsNameSupply.
            if (!itemsName.isEmpty()) {
                JSONArray itemNameArray = new JSONArray();
                for (String itemName: itemsName) {
                    itemNameArray.put(itemName);
                }
                if (isSoldOut) {
                    params.put("itemsNameSoldOut", itemNameArray);
                } else {
                    params.put("itemsNameSupply", itemNameArray);
                }
            }
        } catch (Exception ignored) {
        }

        // The store id comes from OwnedStore's cached store, and the response is read by
        // fetchStoreInfo, which leaves OwnedStore unchanged.
        String url = (ApiClient.baseUrl + "toBuyStores/:toBuyStoreId/itemsStatus").replace(":toBuyStoreId", OwnedStore.instance.myStore.objectId);
        HttpClient.update(url, params, headers, (operation, url1) -> {
            fetchStoreInfo(callback, operation, url1);
        });
    }

    // サービス通知設定を変更
    public static void updateServiceNotification(boolean enabled,OrderCallback2<JSONObject> callback) {
        JSONObject params = new JSONObject();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        try {
            // The flag is sent under isServiceNotification, and the response goes through
            // fetchStoreNotice, so it is merged into OwnedStore.
            params.put("isServiceNotification", enabled);
        } catch (Exception ignored) {
        }
        HttpClient.update(OrderUtils.getStoreUrl(OwnedStore.instance.myStore.objectId), params, headers, (operation, url) -> {
            fetchStoreNotice(callback, operation, url);
        });
    }

    // A09: the store's answer to the open-today check, saved as store data and passed through
    public static void handleJsonResponse(OrderCallback2<JSONObject> callback, String operation, String url) {
        // Adds no steps of its own; callback must be non-null because dispatch calls it unchecked.
        fetchStoreNotice(callback, operation, url);
    }
}
