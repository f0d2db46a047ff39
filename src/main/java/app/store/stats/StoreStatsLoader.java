/*
 * Requests store statistics from a URL and delivers a StoreStats object to the listener through
 * AppEnvironment.mainHandler. The object is parsed from the response on success and left empty
 * otherwise.
 */
package app.store.stats;

import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;

public class StoreStatsLoader {

    public static void load(final OrderCallback2<StoreStats> listener, String storeId, String url) {

        DebugLog.log( url);

        ApiClient.requestJson(false, url, (success, jo, result) -> {
            // The listener always gets a non-null StoreStats, with its fields at their defaults
            // when the request fails or parsing throws.
            StoreStats item = new StoreStats();
            if (success) {
                try {
                    item =  new StoreStats(jo);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            if (listener != null) {
                // These are copied into final locals so the anonymous Runnable can capture them,
                // since item is reassigned above.
                final boolean isSuccessWhich = success;
                final StoreStats cartWhich = item;
                AppEnvironment.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(isSuccessWhich, cartWhich, result);
                    }
                });
            }

        });
    }

}
