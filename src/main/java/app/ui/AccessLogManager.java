/*
 * Reports an app launch to the server's userAccessLogs endpoint, but only for a logged-in user. A
 * single shared instance is created lazily and holds the pending UTM parameters and a first-launch
 * flag. sendLaunchLog reads both into the request body. The static result callback resets them
 * only after a successful post, so after a failed post they are sent again with the next launch
 * log. The per-install id lives in preferences and is generated once, on the first launch that
 * finds none.
 */
package app.ui;

import android.content.Context;
import android.os.Build;

import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.core.util.handler.ResponseHandler;
import app.net.http.DeviceHelper;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class AccessLogManager {

    /**
     * UTM data for the next launch log; replaced by a new empty object once a post succeeds.
     */
    public JSONObject utmParams = new JSONObject();
    public static AccessLogManager instance;

    /**
     * Makes sendLaunchLog send the action "firstLaunch" instead of "launch"; cleared only after a
     * successful post.
     */
    public boolean firstLaunch = false;

    /**
     * Double-checked: the outer null test skips locking once the instance exists, and the inner
     * test stops two threads that both saw null from each building one.
     */
    public static AccessLogManager getInstance() {

        if(instance == null) {

            synchronized (AccessLogManager.class) {

                if(instance == null) {

                    instance = new AccessLogManager();
                }

            }

        }

        return instance;

    }

    /**
     * Result callback handed to ResponseHandler. On success it resets the shared UTM data and
     * first-launch flag, so each is reported once. On failure it only logs error.message, so error
     * must be non-null whenever succeeded is false.
     */
    public static void onPostAccessLogsResult(boolean succeeded, Object data, ApiClient.ApiResult error) {

        if(succeeded) {

            AccessLogManager manager = AccessLogManager.getInstance();
            manager.utmParams = new JSONObject();
            manager.firstLaunch = false;
        }
        else
        {
            DebugLog.log("postUserAccessLogs=" + succeeded + "/" + error.message);
        }
    }

    /**
     * Builds the body {appId, action, envInfo, utm} and posts it with the user's token as the
     * Authorization header; the reply reaches onPostAccessLogsResult.
     */
    public void sendLaunchLog(Context context) {

        if(!LoginUser.instance.isLoggedIn()) {

            return;
        }

        String appUUID = PrefsHelper.getString(context, "REF_APP_UUID");

        // An empty result is treated as no id yet: a random UUID is made and stored, so later
        // launches report the same appId.
        if(appUUID.isEmpty()) {

            appUUID = UUID.randomUUID().toString();

            PrefsHelper.addNotClearKey(context, "REF_APP_UUID");

            PrefsHelper.putString(context, "REF_APP_UUID", appUUID);
        }

        final String requestAction = this.firstLaunch ? "firstLaunch" : "launch";
        final String finalAppUUID = appUUID;
        String deviceVersion = DeviceHelper.getVersionName(context);
        String deviceModel = Build.MODEL;
        String sysVersion = Build.VERSION.RELEASE;
        JSONObject finalUtmParams = this.utmParams;
        OrderCallback2 callback = AccessLogManager::onPostAccessLogsResult;

        JSONObject params = new JSONObject();
        JSONObject envInfo = new JSONObject();

        try {
            envInfo.put("appVersion", deviceVersion);
            envInfo.put("deviceModel", deviceModel);
            envInfo.put("deviceType", "android");
            envInfo.put("osVersion", sysVersion);
        } catch (Exception e) {}

        try {
            params.put("appId", finalAppUUID);
            params.put("action", requestAction);
            params.put("envInfo", envInfo);
            params.put("utm", finalUtmParams);
        } catch (Exception e) {}

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.token);

        // The lambda passes the HTTP result and error to ResponseHandler.handle together with the
        // callback above.
        HttpClient.post(ApiClient.baseUrl + "userAccessLogs", params, headers,
                (result, error) -> ResponseHandler.handle(callback, result, error));
    }
}
