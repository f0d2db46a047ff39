/*
 * Handles OK on the already-registered dialog: it closes the dialog and logs the current user out.
 * It then opens the phone login screen with the typed number and an origin marker, replacing the
 * current task, and finishes this screen.
 */
package app.verifyphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norladex.toBuyStore.ToBuyStoreAppApplication;
import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneActivity;
import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneLoginActivity;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.ui.dialog.ConfirmDialog;

public class LoginRedirectClickListener implements View.OnClickListener {
    public final VerifyPhoneActivity activity;
    public final ConfirmDialog dialog;

    public LoginRedirectClickListener(VerifyPhoneActivity verifyPhoneActivity, ConfirmDialog confirmDialog) {
        this.activity = verifyPhoneActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        LoginUser.instance.logout();
        // The number is read from the field before finish, so the login screen receives what the
        // user typed.
        String phone = activity.phoneEditText.getText().toString();
        Intent intent = new Intent().setClass(activity, VerifyPhoneLoginActivity.class);
        // Clearing the task drops this screen and everything beneath it; no-history keeps the
        // login screen off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_VERIFY_PHONE_NUM", phone);
        bundle.putString("EXTRA_FROM", "FROM_VERIFY_PHONE_ACTIVITY");
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
        ToBuyStoreAppApplication.initSdk(activity.mContext);
    }
}
