/*
 * Receives an HTTP response carrying service-time data and reports it to an OrderCallback2. The
 * body is logged, run through ApiClient.requestJson, and turned into a ServiceTime on success. The
 * item, success flag and ApiResult then reach the listener through a Runnable posted to
 * AppEnvironment.mainHandler.
 */
package app.store.servicetime;

import com.norladex.toBuyStore.model.delivery.ServiceTime;

import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class ServiceTimeRefresher implements HttpClient.HttpCallback {

    public final OrderCallback2 listener;

    public ServiceTimeRefresher(OrderCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String url, String json) {
        DebugLog.log(json);
        ApiClient.requestJson(false, json, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean success, JSONObject data, ApiClient.ApiResult result) {
                // This default instance is what the listener receives when the request fails or
                // ServiceTime(data) throws, so the delivered item is never null.
                ServiceTime item = new ServiceTime();
                if (success) {
                    try {
                        item =  new ServiceTime(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The Runnable needs an effectively final variable, and item is assigned twice
                // above.
                final ServiceTime itemFinished = item;
                if (listener != null) {
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(success, itemFinished, result);
                        }
                    });
                }
            }
        });
    }

}
