/*
 * Logs a response URL, fetches its JSON object through ApiClient and posts the raw status, object
 * and info to a non-null callback.
 */
package app.net.request;

import app.callback.OrderCallback2;

import app.core.AppEnvironment;
import app.core.DebugLog;

import app.core.util.ApiClient;

public class RequestHelper {

    public static void request(OrderCallback2 callback, String operation, String url) {
        DebugLog.log(url);
        ApiClient.requestObject(true, url, (status, result, info) -> {
            if (callback != null) {
                AppEnvironment.mainHandler.post(() -> callback.onResult(status, result, info));
            }
        });
    }
}
