/*
 * Handles taps on the clear-phone control: each tap counts activity.clearPhoneCount down by one.
 * The tap that brings it to zero blanks the logged-in user's phone. It then posts the user's name,
 * phone and email to the user endpoint, and PostResultCallback passes the outcome to the given
 * callback.
 */
package app.user.listeners;

import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UserSetting.UserModifyActivity;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.model.user.User;

import app.util.RequestBuilder;
import app.callback.OrderCallback2;
import app.common.util.OrderUtils;
import app.user.session.PostResultCallback;

import app.net.http.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearPhoneClickListener implements View.OnClickListener {
    public final UserModifyActivity activity;
    public final OrderCallback2 callback;

    public ClearPhoneClickListener(UserModifyActivity activity, OrderCallback2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // An empty phone field makes taps do nothing, so the countdown is not spent.
        if (activity.phoneText.getText().toString().length() == 0) {
            return ;
        }
        // With a count of 3, the first two taps toast 2 and 1 and the third sends the request;
        // once the count is below zero, further taps do nothing.
        activity.clearPhoneCount --;
        if (activity.clearPhoneCount > 0) {
            activity.showToast(activity.getString(R.string.click_n_times_to_clear_phone, activity.clearPhoneCount));
        } else if (activity.clearPhoneCount == 0) {
            activity.getAnimationHelper().show();
            User me = LoginUser.instance.me;
            // The local user is blanked first, so the phone param below reads the empty string.
            me.phone = "";
            try {
                me.data.put("phone", "");
            } catch (JSONException ignored) {}
            HashMap<String, String> headers = new HashMap<>();
            JSONObject params = RequestBuilder.createParams(LoginUser.instance, headers, "Authorization");
            try {
                params.put("fullname", LoginUser.instance.me.fullname);
                params.put("phone", LoginUser.instance.me.phone);
                params.put("email", LoginUser.instance.me.email);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.post(OrderUtils.getUserUrl(LoginUser.instance.me.userObjectId),
                    params, headers, new PostResultCallback(callback));
        }
    }
}
