/*
 * Continues the start sequence after the user data update. Success moves on to the store data
 * check, and failure goes straight to the version check.
 */
package app.listeners;

import com.norladex.toBuyStore.activity.StartActivity;

import app.callback.OrderCallback2;
import app.core.DebugLog;
import app.core.util.ApiClient.ApiResult;

import org.json.JSONObject;

public class StartUserDataCallback implements OrderCallback2<JSONObject>{

    public final StartActivity activity;

    public StartUserDataCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JSONObject result, ApiResult error) {
        DebugLog.log("checkAndUpdateUserData: " + success);
        DebugLog.log("startTokenCheckForV2Upgrade: update user -> check version");
        if (success) {
            StartActivity.checkAndUpdateStoreData(activity);
        } else {
            // The same activity is passed as both arguments.
            StartActivity.proceedToVersionCheck(activity, activity);
        }
    }
}
