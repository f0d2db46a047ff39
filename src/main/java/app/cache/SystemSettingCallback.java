/*
 * Handles a response whose parsed JSON carries a string "value" and hands that string to the
 * caller on the main handler. If reading the field throws, the error is logged and the value stays
 * an empty string. The callback then still runs with the success flag and result from the parser.
 */
package app.cache;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.util.RequestBuilder;
import app.net.http.HttpClient;

import org.json.JSONObject;

public class SystemSettingCallback implements HttpClient.HttpCallback {
    public final OrderCallback2<String> callback;

    public SystemSettingCallback(OrderCallback2<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String code, String body) {
        DebugLog.log(body);
        ApiClient.parse(false,  body, new ApiClient.ApiCallback() {
            @Override
            public void onResult(final Boolean success, JSONObject json, final ApiClient.ApiResult result) {
                // This default is what the caller receives when json is null or has no string
                // "value".
                String value = "";
                try {
                    DebugLog.log("listJSONArray=" + json);
                    value = json.getString("value");
                } catch (Exception e) {
                    DebugLog.log(RequestBuilder.newBuilder("getSystemSettingsByKey: error: ").append( e.toString() ).toString());
                    e.printStackTrace( );
                }
                if (callback != null) {
                    // Copied to a final local so the anonymous Runnable can capture it.
                    final String text = value;
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(success, text, result );
                        }
                    });
                }
            }
        });
    }
}
