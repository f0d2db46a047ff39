/*
 * Handles the reply to a submitted verification code. On success it copies the confirmed number
 * and verified flag into the logged-in user, saves that user, and clears the resend cooldown. It
 * then shows the server's message in a confirm dialog; on failure it shows a toast.
 */
package app.verifyphone;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneActivity;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.model.user.User;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifiedStatusCallback implements OrderCallback2 {
    public final VerifyPhonePresenter presenter;

    public VerifiedStatusCallback(VerifyPhonePresenter verifyPhonePresenter) {
        this.presenter = verifyPhonePresenter;
    }

    @Override
    public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
        JSONObject jSONObject = (JSONObject) result;
        ((VerifyPhoneActivity) this.presenter.view).hideLoading();
        if (success) {
            try {
                // A missing key or wrong type here jumps to the outer catch, skipping the
                // remaining updates and the save; the dialog below is still attempted.
                String userPhone = jSONObject.getString("userPhone");
                User me = LoginUser.instance.me;
                me.phone = userPhone;
                try {
                    // The user's data JSON is kept in step with the field, so both hold the same
                    // number.
                    me.data.put("phone", userPhone);
                } catch (JSONException e) {
                }
                boolean isVerified = jSONObject.getBoolean("isVerified");
                User user = LoginUser.instance.me;
                user.isPhoneVerified = isVerified;
                try {
                    user.data.put("isPhoneVerified", isVerified);
                } catch (Exception e) {
                }
                LoginUser.instance.saveToPreference();
                // Removing the deadline makes isCooldownActive false, so another code can be
                // requested at once.
                PrefsHelper.editor.remove("VERIFY_PHONE_TIME").commit();
            } catch (Exception e) {
            }
            try {
                ((VerifyPhoneActivity) this.presenter.view).showConfirmDialog("", jSONObject.getString("message"), ((VerifyPhoneActivity) this.presenter.view).getString(R.string.button_ok), new ConfirmDialogListener((VerifyPhoneActivity) this.presenter.view));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.presenter.view.showToast(apiResult.message);
        }
    }
}
