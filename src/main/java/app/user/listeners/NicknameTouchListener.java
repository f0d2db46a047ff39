/*
 * Clears the nickname field on touch when it still shows the placeholder for an unset nickname, so
 * typing starts in an empty field.
 */
package app.user.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UserSetting.UserModifyActivity;

public class NicknameTouchListener implements View.OnTouchListener {
    public final UserModifyActivity activity;

    public NicknameTouchListener(UserModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.nameEdit.getText().toString().equals(activity.getString(R.string.nickname_no_set))) {
            activity.nameEdit.setText("");
        }
        // Returning false leaves the touch unconsumed, so the field still handles it normally.
        return false;
    }
}
