/*
 * Wraps user-account HTTP calls: password login, push installation register and delete, password
 * change, fetching the current user, plus response handlers that forward parsed results. Every
 * request except login sends LoginUser's authorization header. Responses are parsed by ApiClient
 * and then delivered through AppEnvironment.mainHandler. syncInstallation ties three methods
 * together: it reads the stored installation id, deletes it on the server through
 * updateInstallation, and on success clearInstallationPrefs removes the stored push token and
 * installation id.
 */
package app.user.session;

import android.content.Context;

import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.callback.OrderMarker;
import app.common.util.OrderUtils;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {


    /**
     * POSTs username and password with no headers to baseUrl + "users/login". Only the username is
     * logged. onLoginResult also gets the exception reported by HttpClient.ResponseCallback, so
     * the caller can tell a transport failure from a rejected login. The callback is called
     * without a null check, so it must be non-null.
     */
    public static void loginWithPassword(String userName, String password, OrderMarker callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("username", userName);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugLog.log("login: userName: " + userName);
        HttpClient.postWithoutHeaders(ApiClient.baseUrl + "users/login", json, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(String requestTag, String response, Exception exception) {
                DebugLog.log(response);
                ApiClient.parseResponse(false, response, new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(Boolean success, JSONObject json, ApiClient.ApiResult result) {
                        AppEnvironment.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoginResult(success, json, result, exception);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * POSTs deviceType "androidFCM", the device token and the app version to baseUrl +
     * "installations". The callback receives the objectId from the response as the installation
     * id.
     */
    public static void registerInstallation(String deviceToken, String appVersion, OrderCallback2<String> callback) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        JSONObject param = new JSONObject();
        try {
            param.put("deviceType", "androidFCM");
            param.put("deviceToken", deviceToken);
            param.put("appVersion", appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(ApiClient.baseUrl + "installations", param, headers, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String requestTag, String response) {
                DebugLog.log(response);
                ApiClient.parseResponse(false, response, new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(Boolean success, JSONObject json, ApiClient.ApiResult result) {
                        DebugLog.log("installation =" + json);
                        // If reading objectId throws, for example because the key is missing, the
                        // exception is only logged and the callback receives this empty string,
                        // alongside whatever success flag parsing gave.
                        String installationId = "";
                        try {
                            installationId = json.getString("objectId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String finalInstallationId = installationId;
                        AppEnvironment.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(success, finalInstallationId, result);
                            }
                        });
                    }
                });
            }
        });
    }

    // Drops the locally stored push token and installation id once the request succeeded.
    public static void clearInstallationPrefs(Context context, boolean success, Object resp, ApiClient.ApiResult result) {
        if (success) {
            // getInstance is called before each use of the static prefs and editor fields, and its
            // return value is not used. Each key is removed and committed only if it is present.
            PrefsHelper.getInstance(context);
            if (PrefsHelper.prefs.contains("PREF_GCM_TOKEN")) {
                PrefsHelper.editor.remove("PREF_GCM_TOKEN");
                PrefsHelper.editor.commit();
            }
            PrefsHelper.getInstance(context);
            if (PrefsHelper.prefs.contains("PREF_INSTALLATION_ID")) {
                PrefsHelper.editor.remove("PREF_INSTALLATION_ID");
                PrefsHelper.editor.commit();
            }
        }
    }

    public static void syncInstallation(Context context) {
        String installationId = PrefsHelper.getString(context, "PREF_INSTALLATION_ID");
        // An empty stored id skips the server call, so no delete is sent and the preferences are
        // left as they are.
        if (!installationId.isEmpty()) {
            UserApi.updateInstallation(installationId, (success, resp, result) -> clearInstallationPrefs(context, success, resp, result));
        }
    }

    /**
     * Despite the name, this sends a DELETE with an empty body. For installationId "abc" the URL
     * is baseUrl + "installations/abc". The response goes through parseRawResponse, so the
     * callback receives the raw body String, wrapped in a PostCallbackRunnable, rather than a
     * JSONObject.
     */
    public static void updateInstallation(String installationId, OrderCallback2 callback) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        JSONObject param = new JSONObject();
        HttpClient.delete((ApiClient.baseUrl + "installations/:installation").replace(":installation", installationId), param, headers,
                new HttpClient.HttpCallback() {
                    @Override
                    public void onResponse(String tag, String response) {
                        DebugLog.log(response);
                        ApiClient.parseRawResponse(response, (success, json, result) -> AppEnvironment.mainHandler.post(new PostCallbackRunnable(this, callback, success, json, result)));
                    }
                });
    }

    /**
     * username and passwordOld are sent only when non-empty, and password is always sent; for
     * example ("", "old", "new") sends {"passwordOld":"old","password":"new"}. A null username or
     * passwordOld throws from equals before any request is made. The PUT goes to the URL of
     * LoginUser.instance.me.userObjectId, so me must already be loaded.
     */
    public static void changePassword(String username, String passwordOld, String password, OrderCallback2<JSONObject> callback) {
        JSONObject json = new JSONObject();
        try {
            if (!username.equals("")) {
                json.put("username", username);
            }
            if (!passwordOld.equals("")) {
                json.put("passwordOld", passwordOld);
            }
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        HttpClient.put(OrderUtils.getUserUrl(LoginUser.instance.me.userObjectId), json, headers,
                new HttpClient.HttpCallback() {
                    @Override
                    public void onResponse(String tag, String response) {
                        DebugLog.log(response);
                        ApiClient.parseResponse(false, response, new ApiClient.ApiCallback() {
                            @Override
                            public void onResult(Boolean success, JSONObject json, ApiClient.ApiResult result) {
                                AppEnvironment.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(success, json, result);
                                    }
                                });
                            }
                        });
                    }
                });
    }


    /**
     * GETs baseUrl + "users/getMe" with an empty parameter object. On success, LoginUser's data is
     * replaced inside the posted runnable, on the handler's thread, right before the callback
     * runs, so the callback sees the updated user.
     */
    public static void fetchCurrentUser(OrderCallback2<JSONObject> callback) {
        JSONObject json = new JSONObject();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", LoginUser.instance.getAuthorization());
        HttpClient.get(ApiClient.baseUrl + "users/getMe", json, headers,
                new HttpClient.HttpCallback() {

                    @Override
                    public void onResponse(String tag, String response) {
                        ApiClient.parseResponse(false, response, new ApiClient.ApiCallback() {
                            @Override
                            public void onResult(Boolean success, JSONObject resp, ApiClient.ApiResult result) {
                                AppEnvironment.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (success) {
                                            LoginUser.instance.setUserData(resp);
                                        }

                                        callback.onResult(success, resp, result);
                                    }
                                });
                            }
                        });
                    }
                });
    }


    /**
     * Despite the name, this handles a response rather than sending anything: it logs the response
     * with a prefix and forwards the parsed JSON. Unlike DeliveryTagApi.onRawResponse it does not
     * check the callback for null.
     */
    public static void postAccessLogs(OrderCallback2 callback, String requestTag, String response) {
        DebugLog.log("postUserAccessLogs=" + response);
        ApiClient.parseResponse(false, response, (success, resp, result) -> {
            AppEnvironment.mainHandler.post(() -> {
                callback.onResult(success, resp, result);
            });
        });
    }

    /**
     * Same as postAccessLogs without the logging; the callback must be non-null.
     */
    public static void onRawResponse(OrderCallback2 callback, String requestTag, String response) {
        ApiClient.parseResponse(false, response, (success, resp, result) -> {
            AppEnvironment.mainHandler.post(() -> {
                callback.onResult(success, resp, result);
            });
        });
    }

}
