/*
 * Handles the reply to saving unified business number info from the add/edit screen. On success it
 * returns RESULT_OK to the caller and finishes the screen. On failure it shows a toast with the
 * server message or a generic network error. The loading animation is stopped in both cases.
 */
package app.store.unifiedbusinessno;

import android.app.Activity;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UnifiedBusinessNo.AddUnifiedBusinessNoInfoActivity;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.PrefsHelper;

import org.json.JSONObject;

public class UnifiedBusinessNoSaveCallback implements OrderCallback2 {

    public final AddUnifiedBusinessNoInfoActivity activity;

    public UnifiedBusinessNoSaveCallback(AddUnifiedBusinessNoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, Object resObj, ApiClient.ApiResult err) {
        JSONObject many_data = (JSONObject) resObj;

        if (isSuccess) {

            // Only a newly added entry sets the preference to true; an edit leaves it as stored.
            // The list screen's refresh callback is what sets it back to false.
            if (!activity.editAction)
            {
                PrefsHelper.putBoolean(activity.getApplicationContext(), "NEED_TO_USE_UNIFIED_BUSINESS_NO", true);
            }

            // set result and finish
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // A null err, a null message and an empty message all fall back to the network-error
            // string.
            String result = err != null ? err.message : null;
            if (result == null || result.equals("")) {
                result = activity.getString(R.string.network_error_please_try_again);
            }
            activity.showToast(result);
        }
        activity.getAnimationHelper().stop();
    }
}
