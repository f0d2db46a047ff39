package app.store.api;

import app.core.util.ApiClient;

/**
 * URLs of the store endpoints.
 */
public class StoreUrls {

    /**
     * Example: store ID "abc" gives baseUrl + "toBuyStores/abc".
     */
    public static String getStoreUrl(String storeId) {
        return ApiClient.baseUrl + "toBuyStores/" + storeId;
    }
}
