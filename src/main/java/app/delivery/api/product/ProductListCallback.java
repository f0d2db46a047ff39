/*
 * Carries a finished list result so it can be posted to a handler and delivered later by run.
 */
package app.delivery.api.product;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import java.util.ArrayList;

public class ProductListCallback implements Runnable {
    public final OrderCallback2 callback;
    public final Boolean success;
    public final ArrayList products;
    public final ApiClient.ApiResult info;

    /**
     * The httpCallback argument is accepted but not kept.
     */
    public ProductListCallback(HttpClient.HttpCallback httpCallback, OrderCallback2 callback, Boolean success, ArrayList products, ApiClient.ApiResult info) {
        this.callback = callback;
        this.success = success;
        this.products = products;
        this.info = info;
    }

    @Override
    public void run() {
        // callback must be non-null here; fetchStoreProducts checks this before creating the
        // runnable.
        callback.onResult(success, products, info);
    }
}
