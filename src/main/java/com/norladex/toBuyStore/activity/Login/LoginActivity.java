/*
 * Signs a store user in with an id and password, then opens the main screen. onCreate binds the
 * views, wires the click listeners and then calls refillValues. The login button checks its inputs
 * and hands them to UserApi.loginWithPassword with loginResultListener. That listener checks the
 * result and the user's roles, records the session and preferences, loads the user's store, then
 * passes control to loginCallback. Other links switch to phone login, open a cooperation web page
 * or the agreement page, and, when AppUrls reports a pending value, show a dialog for changing the
 * server.
 */
package com.norladex.toBuyStore.activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneLoginActivity;
import com.norladex.toBuyStore.activity.WebviewActivity;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.links.AppUrls;
import app.user.session.UserApi;
import app.common.util.OrderUtils;
import app.ui.base.BaseActivity;
import app.callback.BaseCallback;
import app.callback.OrderMarker;
import app.ui.dialog.ChangeBaseUrlDialog;
import app.net.http.DeviceHelper;
import app.net.http.PrefsHelper;
import app.net.store.StoreApi;
import app.core.util.ApiClient;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Set only when the login button passes its checks, and read back by loginResultListener,
     * which saves it as the login account preference.
     */
    public String userId;
    public String password;
    public Button loginButton;
    public EditText userIdEditText;
    public EditText passwordEditText;
    public CheckBox lawCheckBox;
    public TextView lawTextView;
    public TextView changeServerTextView;
    public TextView phoneLoginTextView;
    public TextView howToCooperateTextView;

    /**
     * Built at field initialisation with this activity; LoginSuccessCallback starts MainActivity
     * and finishes this activity.
     */
    public BaseCallback loginCallback = new LoginSuccessCallback(this);

    /**
     * A store account is signed in and its store loaded before loginCallback opens the main screen.
     * A transport failure shows the unstable-network toast, a refusal the server's message.
     */
    public OrderMarker<JSONObject> loginResultListener = new OrderMarker<JSONObject>() {
        @Override
        public void onLoginResult(Boolean success, JSONObject data, ApiClient.ApiResult result, Exception error) {
            // The loading indicator is hidden on each exit: a failed call, a rejected role, or
            // once the store request answers.
            if (error != null || !success) {
                getAnimationHelper().hideLoading();
                if (error != null) {
                    showNetworkUnstableToast();
                } else {
                    showToast(AppUrls.pendingMessage + " " + getString(R.string.loginfail_msg) + " " + result.message);
                }
                return;
            }
            // The match is a substring test on the JSON text of the whole roles array, so the
            // store role name appearing anywhere in that text passes.
            if (!data.optJSONObject("user").optJSONArray("roles").toString().contains("toBuyStore")) {
                getAnimationHelper().hideLoading();
                showToast(AppUrls.pendingMessage + getString(R.string.user_login_only));
                return;
            }
            // The session and both preferences are written before the store request, so they stay
            // set whatever that request returns; storeLoaded is passed on unchanged and
            // LoginSuccessCallback does not read it.
            LoginUser.instance.login(data);
            PrefsHelper.putString(getApplicationContext(), "PREF_LOGIN_ACCOUNT", userId);
            PrefsHelper.putBoolean(getApplicationContext(), "IS_LOGIN", true);
            showToast(AppUrls.pendingMessage + " " + getString(R.string.prompt_login_success));
            StoreApi.loadMyStore((storeLoaded, store, storeResult) -> {
                getAnimationHelper().hideLoading();
                loginCallback.onLoginSuccess(storeLoaded, store, storeResult);
            });
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void configLayout() {

        // Must run before the listeners in onCreate are attached, since each of them dereferences
        // these fields.
        userIdEditText = (EditText) findViewById(R.id.userIDEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        lawCheckBox = (CheckBox) findViewById(R.id.checkLawCheckBox);
        lawTextView = (TextView) findViewById(R.id.lawTextView);
        changeServerTextView = (TextView) findViewById(R.id.changeServerTextView);
        phoneLoginTextView = (TextView) findViewById(R.id.phoneLoginTextView);
        howToCooperateTextView = (TextView) findViewById(R.id.howToCooperateTextView);
    }


    @Override
    public void configureAppBar() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configLayout();

        initValues();


        // The checks run in order: empty id, empty password, unticked agreement, no network. The
        // first that fails shows its toast and stops, and loading is only shown once all pass.
        // Input made only of spaces is not treated as empty, because the test is equals("").
        loginButton.setOnClickListener(view -> {
            if (userIdEditText.getText().toString().equals("")) {
                showToast(getString(R.string.user_id) + getString(R.string.prompt_can_not_be_empty));
                return;
            }
            if (passwordEditText.getText().toString().equals("")) {
                showToast(getString(R.string.user_password) + getString(R.string.prompt_can_not_be_empty));
                return;
            }

            if (!lawCheckBox.isChecked()) {
                showToast(getString(R.string.com_login_remind_check_law));
                return;
            }
            if (!DeviceHelper.getInstance(mContext).isNetworkConnected()) {
                showNetworkUnstableToast();
                return;
            }
            userId = userIdEditText.getText().toString();
            password = passwordEditText.getText().toString();

            getAnimationHelper().showLoading();
            UserApi.loginWithPassword(userId, password, loginResultListener);
        });

        // Clears any activities above the phone login screen and finishes this one, so it does not
        // stay underneath.
        phoneLoginTextView.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(this, VerifyPhoneLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            showToast(R.string.verify_phone_switch_phone_login);
            finish();
        });


        // Opens a fixed cooperation page in WebviewActivity, passing the title and URL through the
        // bundle keys that screen reads.
        howToCooperateTextView.setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_WEBVIEW_TITLE", getString(R.string.how_to_cooperate));
            bundle.putString("EXTRA_WEBVIEW_URL", "https://www.shop.example/store");
            intent.setClass(this, WebviewActivity.class);
            intent.putExtras(bundle);
            slideInToStartActivity(intent);
        });



        // Called last because it uses lawTextView, lawCheckBox and changeServerTextView, which
        // configLayout bound.
        refillValues();
    }

    @Override
    public void refillValues() {

        String agreeStr = getString(R.string.i_agree);
        String agreeLawStr = getString(R.string.agree_law);
        String fullStr = agreeStr + agreeLawStr;
        SpannableString spanStr = new SpannableString(fullStr);
        int blackColor = OrderUtils.getThemeColor(this, R.attr.colorTextMinus2);
        int orangeColor = OrderUtils.getThemeColor(this, R.attr.colorMain);
        // The second span starts one character after agreeStr. For a 3-character agreeStr and a
        // 10-character fullStr, indices 0 to 3 get blackColor, 4 to 10 get orangeColor, and index
        // 3 keeps the default colour.
        spanStr.setSpan(new ForegroundColorSpan(blackColor), 0, agreeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(orangeColor), agreeStr.length() + 1, fullStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        lawTextView.setText(spanStr);

        // Passes the URL and title extras that LoginLawViewActivity.refillValues reads.
        lawTextView.setOnClickListener(view -> {
            Intent intent = new Intent(this, LoginLawViewActivity.class);
            intent.putExtra("EXTRA_WEBVIEW_URL", "https://link.shop.example/9SEijH");
            intent.putExtra("EXTRA_WEBVIEW_TITLE", getString(R.string.user_law));
            startActivity(intent);
        });

        lawCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            lawCheckBox.setChecked(isChecked);
        });

        // The change-server link is made visible and clickable only when AppUrls reports a pending
        // value; otherwise its visibility is left as the layout sets it.
        boolean showChangeServerButton = !AppUrls.isPendingEmpty();

        if (showChangeServerButton) {
            changeServerTextView.setVisibility(View.VISIBLE);
            changeServerTextView.setOnClickListener(view -> {
                new ChangeBaseUrlDialog(this).show();
            });
        }
    }

}
