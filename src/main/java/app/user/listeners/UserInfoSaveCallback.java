/*
 * Handles the reply to a profile save. On success it copies the new nickname, email and any
 * uploaded portrait into the logged-in user and persists it. It then resets the activity's pending
 * edits and closes the screen when it was opened from group-buy creation. On failure it toasts the
 * server message, and the loading indicator is hidden either way.
 */
package app.user.listeners;

import android.app.Activity;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UserSetting.UserModifyActivity;
import com.norladex.toBuyStore.model.file.FileObject;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSaveCallback implements OrderCallback2 {
    public final UserModifyActivity activity;
    public final String nickname;
    public final String email;

    public UserInfoSaveCallback(UserModifyActivity activity, String nickname, String email) {
        this.activity = activity;
        this.nickname = nickname;
        this.email = email;
    }

    @Override
    public void onResult(boolean success, Object obj, ApiClient.ApiResult result) {
        JSONObject object = (JSONObject) obj;
        if (success) {
            // Each field is set both on the user object and in its data JSON, so both copies hold
            // the same value.
            LoginUser.instance.me.fullname = nickname;
            try {
                LoginUser.instance.me.data.put("fullname", nickname);
            } catch (JSONException ignored) {}

            LoginUser.instance.me.email = email;
            try {LoginUser.instance.me.data.put("email", email);} catch (JSONException ignored) {}

            // The portrait changes only when a new file was uploaded; a null portraitFile leaves
            // the old one.
            FileObject newimage = activity.portraitFile;
            if (newimage != null) {
                LoginUser.instance.me.portraitImage = newimage;
                try {
                    LoginUser.instance.me.data.put("portraitImage",
                            new JSONObject(newimage.jsonObjectString));
                } catch (Exception ignored) {}
            }

            LoginUser.instance.saveToPreference();

            activity.showToast(activity.getString(R.string.update_success));

            // The saved values become the activity's current ones and the pending images are
            // dropped, so a later save without a new upload leaves the portrait alone.
            activity.fullName = nickname;
            activity.email = email;
            activity.imagePaths.clear();
            activity.portraitFile = null;

            String fromPage = activity.from;
            if (fromPage != null && fromPage.equals("FROM_CREATE_GROUP_BUY")) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else {
            String err = result.message;
            // An empty server message falls back to a generic try-again string.
            if (err.isEmpty()) {
                err = activity.mContext.getString(R.string.error_occur_please_try_again);
            }
            activity.showToast(err);
        }
        activity.getAnimationHelper().hide();
    }
}
