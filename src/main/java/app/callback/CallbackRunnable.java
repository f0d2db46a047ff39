/*
 * Carries a finished request's outcome (flag, int code, ApiResult) and, when run, hands it to an
 * OrderCallback2 by posting a second Runnable to AppEnvironment.mainHandler, so the listener runs
 * on that handler's thread.
 */
package app.callback;

import app.core.AppEnvironment;
import app.core.util.ApiClient;

public class CallbackRunnable implements Runnable {
    public final OrderCallback2 listener;
    public final Boolean success;
    public final int code;
    public final ApiClient.ApiResult response;

    public CallbackRunnable(OrderCallback2 orderCallback2, Boolean success, int i, ApiClient.ApiResult apiResult) {
        this.listener = orderCallback2;
        this.success = success;
        this.code = i;
        this.response = apiResult;
    }

    public void run() {
        // Without a listener nothing is posted.
        if (listener != null) {
            AppEnvironment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(success, code, response);
                }
            });
        }
    }
}
