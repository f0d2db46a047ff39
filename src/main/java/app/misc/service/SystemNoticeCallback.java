/*
 * Parses an HTTP response holding a JSON array into a list of SystemNotice objects and passes it
 * to an OrderCallback2 on AppEnvironment.mainHandler. The body is logged and given to
 * ApiClient.requestArray; its callback builds the list only on success and posts whenever a
 * listener exists.
 */
package app.misc.service;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;

import com.norladex.toBuyStore.model.systemNotice.SystemNotice;

import java.util.ArrayList;

import org.json.JSONArray;

public class SystemNoticeCallback implements HttpClient.HttpCallback {
    public final OrderCallback2 listener;

    public SystemNoticeCallback(OrderCallback2 orderCallback2) {
        this.listener = orderCallback2;
    }

    public void onResponse(String status, String response) {
        DebugLog.log(response);

        ApiClient.requestArray(response, new ApiClient.ArrayCallback() {
            public void onResult(Boolean success, JSONArray array, ApiClient.ApiResult result) {
                // Created empty before the success check, so failure delivers an empty raw-typed
                // list rather than null.
                final ArrayList list = new ArrayList();

                if (success) {
                    // One try around the loop: an element that fails to parse ends the loop, and
                    // the list keeps the notices built before it.
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            list.add(new SystemNotice(array.getJSONObject(i)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    AppEnvironment.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(success, list, result);
                        }
                    });
                }
            }
        });
    }
}
