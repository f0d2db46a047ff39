/*
 * Turns a service-time HTTP response into a ServiceTime and delivers it to an OrderCallback2 on
 * AppEnvironment.mainHandler. It falls back to an empty ServiceTime when the request fails or
 * parsing throws.
 */
package app.delivery.service;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;

import com.norladex.toBuyStore.model.delivery.ServiceTime;

public class ServiceTimeService {

    public static void onServiceTimeResponse(final OrderCallback2 listener, String status, String response) {
        DebugLog.log(response);

        ApiClient.request(false, response, (success, jsonObj, result) -> {
            ServiceTime serviceTime = new ServiceTime();

            if(success) {
                try {
                    // A parse exception is swallowed without logging, so the listener gets the
                    // empty default.
                    serviceTime = new ServiceTime(jsonObj);
                } catch(Exception e) {
                }
            }

            if (listener != null) {
                ServiceTime serviceTimeCopy = serviceTime;
                AppEnvironment.mainHandler.post(() -> {
                    listener.onResult(success, serviceTimeCopy, result);
                });
            }
        });
    }
}
