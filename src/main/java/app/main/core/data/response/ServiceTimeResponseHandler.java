package app.main.core.data.response;

import com.norladex.toBuyStore.model.delivery.ServiceTime;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.util.ApiClient;

/**
 * Parses one ServiceTime (a posted timeline) and posts it to callback on mainHandler. On failure or
 * a parse error the callback gets an empty ServiceTime, never null.
 */
public class ServiceTimeResponseHandler {

    public static void handle(OrderCallback2 callback, String url, String response) {
        ApiClient.parseResponse(false, response, (success, data, info) -> {
            ServiceTime serviceTime = new ServiceTime();
            if (success) {
                try {
                    serviceTime = new ServiceTime(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (callback != null) {
                final ServiceTime finalServiceTime = serviceTime;
                AppEnvironment.mainHandler.post(() -> callback.onResult(success, finalServiceTime, info));
            }
        });
    }
}
