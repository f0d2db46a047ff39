/*
 * Drives the phone verification screen. requestVerifyCode checks a resend cooldown kept in shared
 * preferences and the number's format, then posts one of two send-code requests. On success it
 * stores the deadline and starts a background countdown that signals the screen to disable and
 * later re-enable sending. submitVerifyCode either confirms the code for the signed-in user or
 * logs in by SMS. A login continues in handleLoginResponse, which saves the session, reloads the
 * user and then the store. Replies pass through the HTTP callback classes, which deliver them on
 * the main thread.
 */
package app.verifyphone;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneActivity;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.util.RequestBuilder;
import app.links.AppUrls;
import app.core.util.ApiClient;
import app.user.session.UserApi;
import app.net.store.StoreApi;
import app.net.http.DeviceHelper;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;
import app.ui.dialog.ConfirmDialog;
import app.callback.OrderCallback2;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhonePresenter implements VerifyPhoneContract {
    /**
     * Most calls cast this to VerifyPhoneActivity, so a view of any other class would fail at
     * those casts.
     */
    public VerifyPhoneView view;
    public VerifyPhoneModel model;

    /**
     * The model created here is passed into every HTTP callback this presenter builds.
     */
    public VerifyPhonePresenter(VerifyPhoneView verifyPhoneView) {
        this.view = verifyPhoneView;
        this.model = new VerifyPhoneModel();
    }

    /**
     * True while a saved resend deadline lies in the future. Example: a send at time T stores
     * T+300000, so at T+120000 this returns true and at T+300001 false. With no saved value the
     * default is the first clock reading, which is not greater than the second, so the result is
     * false.
     */
    public final boolean isCooldownActive() {
        return PrefsHelper.prefs.getLong("VERIFY_PHONE_TIME", Calendar.getInstance().getTimeInMillis()) > Calendar.getInstance().getTimeInMillis();
    }

    public void requestVerifyCode(final String phone, String type) {
        // Cooldown is checked first: while it runs, neither the number format nor the server is
        // consulted.
        if (isCooldownActive()) {
            VerifyPhoneActivity activity = (VerifyPhoneActivity) this.view;
            ConfirmDialog dialog = new ConfirmDialog(activity);
            // Visibility 8 is View.GONE, so this notice has no buttons or title; the text listener
            // below closes it.
            dialog.buttonContainerVisibility = 8;
            dialog.cancelVisibility = 8;
            dialog.titleVisibility = 8;
            TextView textView = new TextView(activity);
            textView.setText(R.string.verify_phone_time_is_too_short);
            textView.setTextColor(activity.getResources().getColor(R.color.black));
            textView.setTextSize(20.0F);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new HideDialogListener(activity, dialog));
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height, with 20 dp
            // above and 30 dp below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, DeviceHelper.getInstance(activity).dpToPx(20), 0, DeviceHelper.getInstance(activity).dpToPx(30));
            dialog.addContentView(textView, params);
            dialog.show();
        } else if (phone.length() < 10 || phone.charAt(0) != '0' || phone.charAt(1) != '9') {
            VerifyPhoneActivity activity = (VerifyPhoneActivity) this.view;
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.hideCancelAndDivider();
            dialog.title = activity.getString(R.string.verify_phone_wrong_number_title);
            dialog.cancelVisibility = 8;
            // 17 is Gravity.CENTER, which centres the title.
            dialog.titleGravity = 17;
            TextView textView = new TextView(activity);
            textView.setText(R.string.verify_phone_wrong_number_msg);
            textView.setTextColor(activity.getResources().getColor(R.color.verify_phone_gray));
            textView.setTextSize(14.0F);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, DeviceHelper.getInstance(activity).dpToPx(20), 0, DeviceHelper.getInstance(activity).dpToPx(30));
            dialog.addContentView(textView, params);
            // OK only closes the warning, so the user stays on the screen to correct the number.
            dialog.okClickListener = new CloseDialogListener(activity, dialog);
            dialog.show();
        } else {
            // Runs on the main thread after SendVerifiedCodeCallback parses the reply; hideLoading
            // after the branches balances the showLoading before the request.
            OrderCallback2 callback = new OrderCallback2() {
                @Override
                public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
                    JSONObject jSONObject = (JSONObject) result;
                    if (success) {
                        VerifyPhoneActivity activity = (VerifyPhoneActivity) VerifyPhonePresenter.this.view;
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.buttonContainerVisibility = 8;
                        dialog.cancelVisibility = 8;
                        dialog.titleVisibility = 8;
                        TextView textView = new TextView(activity);
                        textView.setText(R.string.verify_phone_already_send_code);
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        textView.setTextSize(20.0F);
                        textView.setGravity(Gravity.CENTER);
                        textView.setOnClickListener(new DismissDialogListener(activity, dialog));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        params.setMargins(0, DeviceHelper.getInstance(activity).dpToPx(20), 0, DeviceHelper.getInstance(activity).dpToPx(30));
                        dialog.addContentView(textView, params);
                        dialog.show();
                        // the next code may be requested after five minutes
                        long timeInMillis = Calendar.getInstance().getTimeInMillis() + 300000L;
                        // commit writes synchronously, so isCooldownActive sees the new deadline
                        // even after the screen is reopened.
                        PrefsHelper.editor.putLong("VERIFY_PHONE_TIME", timeInMillis).commit();
                        PrefsHelper.editor.putString("VERIFY_PHONE_PHONE", phone).commit();
                        final long endTime = timeInMillis;
                        // The countdown loops with sleeps, so it runs on its own thread instead of
                        // blocking the main thread that delivers this result.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                VerifyPhonePresenter.this.startCountdown(endTime);
                            }
                        }).start();
                    } else if (apiResult.detail.equals(VerifyPhonePresenter.this.view.getString(R.string.verify_phone_already_registered_need_to_replace))) {
                        // The server reports the number belongs to another account; detail must
                        // equal the string resource exactly for this branch.
                        VerifyPhoneActivity activity = (VerifyPhoneActivity) VerifyPhonePresenter.this.view;
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.titleVisibility = 8;
                        String message;
                        // The message depends on which screen opened this one; the profile case
                        // and any other origin share the same text.
                        switch (activity.from) {
                            case "FROM_USER_PROFILE_ACTIVITY":
                                message = activity.getString(R.string.verify_phone_already_registered_from_other);
                                break;
                            case "FROM_BUYCHECK_ACTIVITY":
                                message = activity.getString(R.string.verify_phone_already_registered_from_buycheck_activity);
                                break;
                            default:
                                message = activity.getString(R.string.verify_phone_already_registered_from_other);
                                break;
                        }
                        dialog.message = message;
                        dialog.messageTextSize = 18.0F;
                        // OK logs out and moves to the SMS login screen with this number; Cancel
                        // only closes the dialog.
                        dialog.okClickListener = new LoginRedirectClickListener(activity, dialog);
                        dialog.cancelClickListener = new CancelDialogListener(activity, dialog);
                        dialog.show();
                    } else {
                        // Any other failure shows the server's message as a toast.
                        VerifyPhonePresenter.this.view.showToast(apiResult.message);
                    }
                    ((VerifyPhoneActivity) VerifyPhonePresenter.this.view).hideLoading();
                }
            };
            ((VerifyPhoneActivity) this.view).showLoading();
            // 65535 is the largest char value and matches neither case below, so an unknown type
            // sends no request.
            char c = 65535;
            int hashCode = type.hashCode();
            // The hash picks a candidate and equals confirms it; here SMS login maps to 0 and
            // verification to 1, the reverse of submitVerifyCode.
            if (hashCode != -2109995978) {
                if (hashCode == -1572289259 && type.equals("VERIFY_PHONE_TYPE_SMS_LOGIN")) {
                    c = 0;
                }
            } else if (type.equals("VERIFY_PHONE_TYPE_VERIFIED")) {
                c = 1;
            }
            // SMS login send: no Authorization header is added, and the body carries only the
            // number and login target.
            if (c == 0) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("phone", phone);
                    jSONObject.put("loginTarget", "toBuyStoreApp");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpClient.post(RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "verifiedCode/sendSMSForLogin"), jSONObject, map,
                        new SendVerifiedCodeCallback(this.model, callback));
            } else if (c == 1) {
                HashMap<String, String> map = new HashMap<>();
                // Verification send for the signed-in user: the body is built from LoginUser
                // together with the header map and the Authorization key name.
                JSONObject jSONObject = RequestBuilder.createAuthorizedJson(LoginUser.instance, map, "Authorization");
                try {
                    jSONObject.put("phone", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both send types share SendVerifiedCodeCallback, so the single result handler
                // above serves either.
                HttpClient.post(RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "verifiedCode/sendVerifiedCode"), jSONObject, map,
                        new SendVerifiedCodeCallback(this.model, callback));
            }
        }
    }

    /**
     * Counts down to endTime on the calling thread, polling every 500 ms. It tells the screen to
     * disable before the loop and to enable after it. Example: an endTime 300000 ms ahead gives
     * about 600 polls, each passing the remaining milliseconds to updateTimer; the last value can
     * be zero or slightly negative.
     */
    public void startCountdown(long endTime) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        ((VerifyPhoneActivity) this.view).updateTimer(endTime - Calendar.getInstance().getTimeInMillis());
        ((VerifyPhoneActivity) this.view).sendDisableMessage();
        // An exception during a poll is printed and the loop continues, so the enable message is
        // still sent once time runs out.
        while (timeInMillis < endTime) {
            try {
                Thread.sleep(500);
                timeInMillis = Calendar.getInstance().getTimeInMillis();
                ((VerifyPhoneActivity) this.view).updateTimer(endTime - timeInMillis);
                ((VerifyPhoneActivity) this.view).updateTimer(endTime - timeInMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((VerifyPhoneActivity) this.view).sendEnableMessage();
    }

    /**
     * Sends the entered code. Verification updates the signed-in user, while SMS login signs the
     * user in. Here verification maps to 0 and SMS login to 1; any other type sends nothing.
     */
    public void submitVerifyCode(String phone, String code, String type) {
        char c = 65535;
        int hashCode = type.hashCode();
        if (hashCode != -2109995978) {
            if (hashCode == -1572289259 && type.equals("VERIFY_PHONE_TYPE_SMS_LOGIN")) {
                c = 1;
            }
        } else if (type.equals("VERIFY_PHONE_TYPE_VERIFIED")) {
            c = 0;
        }
        if (c == 0) {
            ((VerifyPhoneActivity) this.view).showLoading();
            // VerifiedStatusCallback handles the reply and hides the loading indicator shown just
            // above.
            VerifiedStatusCallback callback = new VerifiedStatusCallback(this);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jSONObject = RequestBuilder.createAuthorizedJson(LoginUser.instance, map, "Authorization");
            try {
                jSONObject.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.post(RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "verifiedCode"), jSONObject, map,
                    new VerifyCodeCallback(this.model, callback));
        } else if (c == 1) {
            ((VerifyPhoneActivity) this.view).showLoading();
            // Three outcomes: success continues the login, a failure with no data is reported as
            // an invalid login, and any other failure shows the server's message.
            OrderCallback2 callback = new OrderCallback2() {
                @Override
                public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
                    if (success) {
                        VerifyPhonePresenter.this.handleLoginResponse((JSONObject) result);
                    } else if (result == null) {
                        ((VerifyPhoneActivity) VerifyPhonePresenter.this.view).onLoginInvalid();
                    } else {
                        ((VerifyPhoneActivity) VerifyPhonePresenter.this.view).onLoginFailed(apiResult.message);
                    }
                    ((VerifyPhoneActivity) VerifyPhonePresenter.this.view).hideLoading();
                }
            };
            HashMap<String, String> map = new HashMap<>();
            // Unauthenticated body carrying the number, the code and the login target.
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("phone", phone);
                jSONObject.put("code", code);
                jSONObject.put("loginTarget", "toBuyStoreApp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.post(RequestBuilder.concat(new StringBuilder(), ApiClient.baseUrl, "users/smsLogin"), jSONObject, map,
                    new SmsLoginCallback(this.model, callback));
        }
    }

    /**
     * Continues a successful SMS login. It shows a success toast first, then requires the returned
     * roles to mention toBuyStore; otherwise a second toast appears and nothing is saved. It then
     * logs in and stores the account name and logged-in flag. Finally it refreshes the user and
     * loads the store, which ends in onLoginSuccess.
     */
    public final void handleLoginResponse(JSONObject jSONObject) {
        VerifyPhoneView verifyPhoneView;
        try {
            this.view.showToast(AppUrls.pendingMessage + " " + this.view.getString(R.string.prompt_login_success));
            // The roles array is turned into a string and searched, so any role text containing
            // toBuyStore passes.
            if (!jSONObject.getJSONObject("user").getJSONArray("roles").toString().contains("toBuyStore")) {
                this.view.showToast(AppUrls.pendingMessage + this.view.getString(R.string.user_login_only));
                return;
            }
            Activity activity = (VerifyPhoneActivity) this.view;
            LoginUser.instance.login(jSONObject);
            PrefsHelper.putString(activity.getApplicationContext(), "PREF_LOGIN_ACCOUNT", LoginUser.instance.me.username);
            PrefsHelper.getString(activity.getApplicationContext(), "PREF_LOGIN_ACCOUNT");
            PrefsHelper.putBoolean(activity.getApplicationContext(), "IS_LOGIN", true);
            verifyPhoneView = this.view;
            ((VerifyPhoneActivity) verifyPhoneView).showLoading();
            // Loading stays shown until the user fetch answers; the store load started on success
            // is not awaited before hideLoading.
            UserApi.fetchCurrentUser(new OrderCallback2() {
                @Override
                public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
                    if (success) {
                        StoreApi.loadMyStore(new VerifyPhoneReloadCallback(VerifyPhonePresenter.this));
                    } else {
                        ((VerifyPhoneActivity) VerifyPhonePresenter.this.view).onLoginFailed(apiResult.message);
                    }
                    ((VerifyPhoneActivity) VerifyPhonePresenter.this.view).hideLoading();
                }
            });
        } catch (Exception e) {
            // A missing user or roles key, or any other failure above, ends here with a stack
            // trace and no message to the screen.
            e.printStackTrace();
        }
    }
}
