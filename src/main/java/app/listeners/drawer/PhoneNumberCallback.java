/*
 * Saves the service phone number returned by the server in preferences through PrefsHelper, under
 * PREF_SERVICE_PHONENUMBER and with the activity's context. On failure nothing is written, so any
 * number saved earlier stays.
 */
package app.listeners.drawer;

import com.norladex.toBuyStore.activity.Main.MainActivity;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.PrefsHelper;

public class PhoneNumberCallback implements OrderCallback2 {
    public final MainActivity activity;

    public PhoneNumberCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
        String phoneNumber = (String) result;
        if (success) {
            PrefsHelper.putString(this.activity.mContext, "PREF_SERVICE_PHONENUMBER", phoneNumber);
        }
    }
}
