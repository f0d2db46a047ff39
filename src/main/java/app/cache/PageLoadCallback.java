/*
 * Handles the HTTP response for a PageCache miss. The body is logged and parsed, then turned into
 * a CacheEntry that is stored in the shared map under its own key. The caller's callback is then
 * posted to the main handler, with a second CacheEntry built from the same JSON.
 */
package app.cache;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class PageLoadCallback implements HttpClient.HttpCallback {
    public final OrderCallback2<CacheEntry> callback;
    public final PageCache cache;

    public PageLoadCallback(PageCache cache, OrderCallback2<CacheEntry> callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void onResponse(String code, String body) {
        DebugLog.log(body);
        ApiClient.parse(false, body, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean success, JSONObject json, ApiClient.ApiResult result) {
                CacheEntry entry = new CacheEntry(json);
                // The entry is stored before the callback is posted, so a lookup made from inside
                // the callback already finds it.
                cache.entries.put(entry.key, entry);
                if (callback != null) {
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(success, new CacheEntry(json), result );
                        }
                    });
                }
            }
        });
    }
}
