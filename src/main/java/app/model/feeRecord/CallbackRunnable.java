/*
 * Carries a finished list request's status, result list and ApiClient.ApiResult so the callback
 * can run later as a Runnable; FeeRecordApi.loadFeeRecords posts one to
 * AppEnvironment.mainHandler.
 */
package app.model.feeRecord;

import app.callback.OrderCallback2;

import app.core.util.ApiClient;

import app.net.http.HttpClient;

import java.util.ArrayList;

public class CallbackRunnable implements Runnable {
    public final OrderCallback2  callback;
    public final Boolean status;
    public final ArrayList  result;
    public final ApiClient.ApiResult info;

    public CallbackRunnable(HttpClient.HttpCallback httpCallback, OrderCallback2  callback, Boolean status, ArrayList result, ApiClient.ApiResult info) {
        this.callback = callback;
        this.status = status;
        this.result = result;
        this.info = info;
    }

    @Override
    public void run() {
        // Replays the stored values unchanged; callback must be non-null because it is called
        // without a check.
        callback.onResult(status, result, info);
    }
}
