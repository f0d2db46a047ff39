/*
 * Handles the response of a status update: the body is logged and passed to
 * ApiClient.updateStatus, and the JSON result is relayed to an OrderCallback2 unparsed. Success is
 * posted to AppEnvironment.mainHandler; failure calls the listener directly and then logs the
 * ApiResult's message and code.
 */
package app.callback;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class StatusUpdateCallback implements HttpClient.HttpCallback {

    public final OrderCallback2 listener;

    public StatusUpdateCallback(OrderCallback2 orderCallback2) {
        this.listener = orderCallback2;
    }

    public void onResponse(String status, String response) {

        DebugLog.log(response);

        ApiClient.updateStatus(response, new ApiClient.ApiCallback() {
            @Override
            public void onResult(Boolean success, JSONObject json, ApiClient.ApiResult result) {
                DebugLog.log("updateToBuyStatus:" + json);

                if(success) {
                    if (listener != null) {
                        final JSONObject jsonObject = json;
                        AppEnvironment.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(success, jsonObject, result);
                            }
                        });
                    }
                } else {
                    // On this path the listener runs synchronously on the thread invoking
                    // onResult, before the error is logged, so a listener that throws skips the
                    // log.
                    listener.onResult(success, json, result);
                    DebugLog.log("OrderService:errorMessage = " + result.message + "///" + result.code);
                }
            }
        });
    }
}
