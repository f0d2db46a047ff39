/*
 * Handles clicks on the logout control in personal settings by opening a yes/no dialog. On
 * confirmation it puts a GOTO_LOGOUT extra into a RESULT_OK result and closes the screen with a
 * slide. Logging out is left to whichever activity receives that result. Cancelling does nothing.
 */
package app.user.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UserSetting.PersonalSettingActivity;

import app.ui.base.BaseActivity;

public class LogoutClickListener implements View.OnClickListener {

    public final PersonalSettingActivity activity;

    public LogoutClickListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 開出登出確認視窗

        activity.showYesNoDialog(activity.getString(R.string.remind), activity.getString(R.string.remind_logout), activity.getString(R.string.button_ok), new BaseActivity.ConfirmCallback() {
            @Override
            public void onPositiveClick() {

                Intent intent = new Intent();
                intent.putExtra("GOTO_LOGOUT", true);
                // The result must be set before closeWithSlide so it is already in place when the
                // activity finishes and returns to its caller.
                activity.setResult(Activity.RESULT_OK, intent);

                PersonalSettingActivity.closeWithSlide(activity);
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }
}
