/*
 * Fetches the object at a response URL and turns it into a RealTimeInfo posted to
 * AppEnvironment.mainHandler.
 */
package app.net.realtime;

import com.norladex.toBuyStore.model.realTimeInfo.RealTimeInfo;

import app.callback.OrderCallback2;

import app.core.AppEnvironment;

import app.core.util.ApiClient;

public class RealTimeRequest {

    public static void request(OrderCallback2 callback, String operation, String url) {
        ApiClient.requestObject(false, url, (status, result, info) -> {
            RealTimeInfo info1 = new RealTimeInfo();
            if (status) {
                try {
                    // A parse failure or a false status leaves an empty RealTimeInfo; callback
                    // must be non-null because it is called unchecked.
                    info1 = new RealTimeInfo(result);
                } catch (Exception ignored) {
                }
            }
            RealTimeInfo finalInfo1 = info1;
            AppEnvironment.mainHandler.post(() -> callback.onResult(status, finalInfo1, info));
        });
    }
}
