/*
 * HTTP callback for the send-code requests. It logs the raw reply and hands it to ApiClient for
 * parsing. It then forwards the parsed flag, data and result details to the presenter's callback
 * on the main thread, where UI work is allowed.
 */
package app.verifyphone;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class SendVerifiedCodeCallback implements HttpClient.HttpCallback {
    public final OrderCallback2 callback;

    public SendVerifiedCodeCallback(VerifyPhoneModel verifyPhoneModel, final OrderCallback2 orderCallback2) {
        this.callback = orderCallback2;
    }

    @Override
    public void onResponse(String url, String response) {
        DebugLog.log(response);
        ApiClient.ApiCallback apiCallback = new ApiClient.ApiCallback() {
            @Override
            public void onResult(final Boolean bool, final JSONObject jSONObject, final ApiClient.ApiResult apiResult) {
                // With no callback the parsed result is dropped and nothing is posted.
                if (SendVerifiedCodeCallback.this.callback != null) {
                    // deliver the parsed result on the main thread
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SendVerifiedCodeCallback.this.callback.onResult(bool, jSONObject, apiResult);
                        }
                    });
                }
            }
        };
        // Parsing happens inside ApiClient, which calls the inner callback above with its outcome.
        ApiClient.request(false, response, apiCallback);
    }
}
