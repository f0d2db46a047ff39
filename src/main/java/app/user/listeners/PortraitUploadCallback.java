/*
 * After a portrait upload it toasts success, keeps the returned file on the activity, shows the
 * loading indicator and starts saving the profile.
 */
package app.user.listeners;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UserSetting.UserModifyActivity;
import com.norladex.toBuyStore.model.file.FileObject;

import app.core.util.ApiClient;

import org.json.JSONObject;

public class PortraitUploadCallback implements ApiClient.ApiCallback {
    public final UserModifyActivity activity;

    public PortraitUploadCallback(UserModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, JSONObject newfiles, ApiClient.ApiResult result) {
        activity.showToast(activity.getString(R.string.upload_picture_success));
        // UserInfoSaveCallback reads this portraitFile and copies it into the logged-in user when
        // a save succeeds.
        activity.portraitFile = new FileObject(newfiles);
        activity.getAnimationHelper().show();
        UserModifyActivity.saveProfile(activity);
    }
}
