/*
 * Keeps one process-wide map from tag to CacheEntry and answers lookups through callbacks. On a
 * hit, loadPage answers straight from the map. On a miss, or when reload is true, it sends an
 * authorized request for the tag's setting URL and returns at once; PageLoadCallback then fills
 * the map and calls back later. Every other public method forwards to loadPage, either directly or
 * through getPage.
 */
package app.cache;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.common.util.OrderUtils;
import app.util.RequestBuilder;
import app.net.http.HttpClient;

import com.norladex.toBuyStore.model.user.LoginUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PageCache {
    /**
     * Lookups use the tag, but PageLoadCallback stores entries under the key read from the
     * response. A hit therefore needs that key to equal the tag.
     */
    public Map<String, CacheEntry> entries;
    public static volatile PageCache instance;

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static PageCache getInstance() {
        if (PageCache.instance == null) {
            synchronized (PageCache.class) {
                if (PageCache.instance == null) {
                    PageCache.instance = new PageCache( );
                }
            }
        }
        return PageCache.instance;
    }

    public PageCache() {
        this.entries = new HashMap( );
    }


    public void getPage(String tag, OrderCallback2<CacheEntry> callback) {
        loadPage(tag, false, callback);
    }

    public void loadPage(String tag, boolean reload, OrderCallback2<CacheEntry> callback) {
        CacheEntry cacheEntry = this.entries.get(tag);
        // Example: a cached tag with reload false skips the request, while the same tag with
        // reload true fetches again and replaces the entry.
        if (cacheEntry == null || reload) {
            String url = OrderUtils.getSystemSettingUrl(tag);
            HashMap<String, String> requestPropertys = new HashMap();
            JSONObject jsonParams = RequestBuilder.putAuthorization(LoginUser.instance, requestPropertys, "Authorization");
            HttpClient.request(url,  jsonParams, requestPropertys, new PageLoadCallback(this, callback));
            // Returning here means a miss never also calls back synchronously; the result arrives
            // only through PageLoadCallback.
            return;
        }
        if (callback != null) {
            // A hit reports success true with an empty ApiResult, because no request was made.
            callback.onResult(true, cacheEntry, new ApiClient.ApiResult( ));
        }
    }

    public void load(String tag, boolean reload, OrderCallback2<CacheEntry> callback) {
        loadPage(tag, reload, callback);
    }

    public void loadSetting(String tag, boolean reload, OrderCallback2<CacheEntry> callback) {
        loadPage(tag, reload, callback);
    }

    public void fetch(String tag, boolean reload, OrderCallback2<CacheEntry> callback) {
        loadPage(tag, reload, callback);
    }

    public void fetchBoolean(String tag, boolean reload, OrderCallback2<CacheEntry> callback) {
        loadPage(tag, reload, callback);
    }

    public void getCached(String tag, boolean reload, OrderCallback2<CacheEntry> callback) {
        loadPage(tag, reload, callback);
    }

    public void getSetting(String tag, boolean reload, OrderCallback2<CacheEntry> callback) {
        loadPage(tag, reload, callback);
    }

    public void put(String tag, boolean reload, OrderCallback2<CacheEntry> callback) {
        loadPage(tag, reload, callback);
    }

    public void fetchValue(String tag, OrderCallback2<CacheEntry> callback) {
        getPage(tag, callback);
    }
}
