/*
 * Receives the outcome of a phone-clear request. On success it stores the returned user data and
 * refreshes the form. It then toasts success or failure and hides the loading indicator.
 */
package app.user.listeners;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UserSetting.UserModifyActivity;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

import org.json.JSONObject;

public class PhoneClearCallback implements OrderCallback2 {
    public final UserModifyActivity activity;

    public PhoneClearCallback(UserModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object obj, ApiClient.ApiResult result) {
        // The cast comes before the success check; only the success branch reads the result.
        JSONObject object = (JSONObject) obj;
        if (success) {
            LoginUser.instance.setUserData(object);
            activity.refillValues();
            activity.showToast(R.string.clear_phone_successfully);
        } else {
            activity.showToast(R.string.clear_phone_unsuccessfully);
        }
        // Runs for both outcomes.
        activity.getAnimationHelper().hide();
    }
}
