/*
 * Runs the SMS-login form of the phone screen. It keeps the parent's setup order, presenter and
 * countdown handler, but switches verifyType to the SMS-login type. It adds a link to account
 * login, a cooperation web page, a terms page and a terms checkbox that must be ticked before a
 * code is submitted. When opened from the verify phone screen with a number, it prefills that
 * number and requests a code at once. During the countdown it hides the get-code label instead of
 * dimming it.
 */
package com.norladex.toBuyStore.activity.VerifyPhone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Login.LoginActivity;
import com.norladex.toBuyStore.activity.Login.LoginLawViewActivity;
import com.norladex.toBuyStore.activity.WebviewActivity;

import app.util.RequestBuilder;
import app.common.util.OrderUtils;
import app.verifyphone.VerifyPhonePresenter;
import app.verifyphone.VerifyPhoneView;
import app.net.http.DeviceHelper;

public class VerifyPhoneLoginActivity extends VerifyPhoneActivity implements VerifyPhoneView {

    public TextView accountButton;
    public CheckBox checkLawCheckBox;
    public TextView lawTextView;
    public TextView howToCooperateTextView;
    /**
     * Filled from the EXTRA_VERIFY_PHONE_NUM extra in initValues.
     */
    public String verifyPhoneNumber = "";

    @Override
    public int getLayout() {
        return R.layout.activity_verify_phone_login;
    }

    @Override
    public void hideProgress() {
        // Replaces the parent's listeners. Submit goes through submitVerifyCode's local checks
        // instead of straight to the presenter.
        this.timerRelativeLayout.setOnClickListener(view ->
            ((VerifyPhonePresenter) this.presenter).requestVerifyCode(phoneEditText.getText().toString(), verifyType));
        this.sendVerifyTextView.setOnClickListener(view -> submitVerifyCode());
        this.accountButton.setOnClickListener(view -> switchToLogin());
        this.howToCooperateTextView.setOnClickListener(view -> openHowToCooperate());
        this.checkLawCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) ->
            this.checkLawCheckBox.setChecked(isChecked));
        this.lawTextView.setOnClickListener(view -> openUserLaw());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate calls the overridden initValues, configLayout and hideProgress and
        // creates the presenter, so from, verifyPhoneNumber and presenter are ready here.
        super.onCreate(savedInstanceState);
        // A code is requested automatically only when both conditions hold; otherwise the user
        // taps the timer area.
        if(this.from.equals("FROM_VERIFY_PHONE_ACTIVITY")
            && !this.verifyPhoneNumber.equals("")) {
            this.phoneEditText.setText(this.verifyPhoneNumber);
            this.verifyCodeEditText.requestFocus();
            ((VerifyPhonePresenter) this.presenter).requestVerifyCode(this.verifyPhoneNumber, "VERIFY_PHONE_TYPE_SMS_LOGIN");
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        // Set after super.initValues so it replaces the parent's default before any request uses
        // it.
        this.verifyType = "VERIFY_PHONE_TYPE_SMS_LOGIN";
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.verifyPhoneNumber = bundle.getString("EXTRA_VERIFY_PHONE_NUM");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refillValues() {
        if(this.sendVerifyText.length() > 0) {
            this.sendVerifyTextView.setText(this.sendVerifyText);
        }
        // Builds the agreement line from two strings and colours each part with a theme colour.
        String studyGroup = this.getString(R.string.i_agree);
        String action =  this.getString(R.string.agree_law);
        String state = RequestBuilder.join(studyGroup, action);
        SpannableString content = new SpannableString(state);
        int colorMinus2 = OrderUtils.getThemeColor(this, R.attr.colorTextMinus2);
        int colorMain = OrderUtils.getThemeColor(this, R.attr.colorMain);
        content.setSpan(new ForegroundColorSpan(colorMinus2), 0, studyGroup.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second span starts at studyGroup.length() + 1. A 5-character first part is coloured
        // over 0–4, index 5 is left uncoloured, and the rest is coloured from 6.
        content.setSpan(new ForegroundColorSpan(colorMain), studyGroup.length() + 1, state.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.lawTextView.setText(content);
    }

    @Override
    public void configLayout() {
        super.configLayout();
        this.accountButton = (TextView) findViewById(R.id.accountButton);
        this.howToCooperateTextView = (TextView) findViewById(R.id.howToCooperateTextView);
        this.checkLawCheckBox = (CheckBox) findViewById(R.id.checkLawCheckBox);
        this.lawTextView = (TextView) findViewById(R.id.lawTextView);
    }

    /**
     * Checks run in this order: empty phone, empty code, unticked terms, no network. The first
     * failing check shows its toast and stops, and only when all pass is the presenter called with
     * the SMS-login type.
     */
    public final void submitVerifyCode() {
        if (this.phoneEditText.getText().toString().equals("")) {
            this.showToast(getString(R.string.phone) + getString(R.string.prompt_can_not_be_empty));
        } else if (this.verifyCodeEditText.getText().toString().equals("")) {
            this.showToast(getString(R.string.verify_code) + getString(R.string.prompt_can_not_be_empty));
        } else if(!this.checkLawCheckBox.isChecked()) {
            this.showToast(getString(R.string.com_login_remind_check_law));
        } else if (!DeviceHelper.getInstance(this.mContext).isNetworkConnected()) {
            this.showNetworkUnstableToast();
        } else {
            ((VerifyPhonePresenter) this.presenter).submitVerifyCode(phoneEditText.getText().toString(),
                verifyCodeEditText.getText().toString(), this.verifyType);
        }
    }

    /**
     * Opens LoginActivity with the skip-history flag and CLEAR_TOP, shows a toast, then finishes
     * this screen.
     */
    public final void switchToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("EXTRA_SKIP_CHECK_HISTORY_ACCOUNT", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.showToast(R.string.verify_phone_switch_account_login);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * The web view receives its title and address as bundle extras and opens with the slide-in
     * transition.
     */
    public final void openHowToCooperate() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_WEBVIEW_TITLE", this.getString(R.string.how_to_cooperate));
        bundle.putString("EXTRA_WEBVIEW_URL", "https://www.shop.example/store");
        intent.setClass(this, WebviewActivity.class);
        intent.putExtras(bundle);
        this.slideInToStartActivity(intent);
    }

    public final void openUserLaw() {
        // Unlike openHowToCooperate, this uses a plain startActivity with no slide transition.
        Intent intent = new Intent(this, LoginLawViewActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_URL", "https://link.shop.example/9SEijH");
        intent.putExtra("EXTRA_WEBVIEW_TITLE", getString(R.string.user_law));
        startActivity(intent);
    }

    // 1 updates the countdown text, 2 swaps the button for the countdown, 3 swaps it back
    @Override
    public void handleTimerMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle data = msg.getData();
                if(data.containsKey("UPDATE_TIME")) {
                    String time = data.getString("UPDATE_TIME", "");
                    VerifyPhoneLoginActivity.this.timerTextView.setText(time);
                }
                break;
            case 2:
                // Case 2 swaps the get-code label for the countdown, and case 3 swaps it back.
                this.timerTextRelativeLayout.setVisibility(View.VISIBLE);
                this.getVerifyTextView.setVisibility(View.GONE);
                break;
            case 3:
                this.timerTextRelativeLayout.setVisibility(View.GONE);
                this.getVerifyTextView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
