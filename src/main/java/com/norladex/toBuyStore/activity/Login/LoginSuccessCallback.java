/*
 * Opens MainActivity with EXTRA_FROM set to the login marker, then finishes the login activity so
 * it leaves the back stack; isValid, resultStore and apiResult are not read.
 */
package com.norladex.toBuyStore.activity.Login;

import android.content.Intent;

import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.model.store.DeliveryStore;

import app.core.util.ApiClient;
import app.callback.BaseCallback;

public class LoginSuccessCallback extends BaseCallback {

    public final LoginActivity loginActivity;

    public LoginSuccessCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onLoginSuccess(boolean isValid, DeliveryStore resultStore, ApiClient.ApiResult apiResult) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_FROM", "EXTRA_LOGIN_ACTIVITY");
        intent.setClass(loginActivity, MainActivity.class);
        loginActivity.startActivity(intent);
        loginActivity.finish();
    }
}
