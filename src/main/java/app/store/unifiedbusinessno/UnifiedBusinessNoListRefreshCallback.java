/*
 * Handles the reply to a request made from the unified business number list. On success it sets
 * the NEED_TO_USE_UNIFIED_BUSINESS_NO preference to false and asks the activity to reload. On
 * failure it shows the server's message as a toast, or a generic network-error string when that
 * message is empty.
 */
package app.store.unifiedbusinessno;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UnifiedBusinessNo.UnifiedBusinessNoInfoListActivity;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.PrefsHelper;

import org.json.JSONObject;

public class UnifiedBusinessNoListRefreshCallback implements OrderCallback2 {

    public final UnifiedBusinessNoInfoListActivity activity;

    public UnifiedBusinessNoListRefreshCallback(UnifiedBusinessNoInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, Object resObj, ApiClient.ApiResult err) {
        JSONObject many_data = (JSONObject) resObj;

        if (isSuccess) {
            PrefsHelper.putBoolean(activity.getApplicationContext(), "NEED_TO_USE_UNIFIED_BUSINESS_NO", false);
            UnifiedBusinessNoInfoListActivity.requestReload(activity);
        } else {
            String result = err.message;
            if (result.equals("")) {
                result = activity.getString(R.string.network_error_please_try_again);
            }
            activity.showToast(result);
        }
        // This runs after either branch, so the loading animation stops whether the request
        // succeeded or failed.
        activity.getAnimationHelper().stop();
    }
}
