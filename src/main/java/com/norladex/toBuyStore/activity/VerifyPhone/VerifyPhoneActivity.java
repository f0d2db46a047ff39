/*
 * Runs the screen where the user enters a phone number, asks for a verification code and submits
 * it. Button actions go to a VerifyPhonePresenter, and results come back through the
 * VerifyPhoneView callbacks such as onLoginSuccess and onLoginFailed. onCreate runs initValues,
 * configureAppBar, configLayout and refillValues in that order, then creates the presenter and
 * wires the buttons through hideProgress. Countdown changes reach the views only through a
 * Handler: updateTimer, sendDisableMessage and sendEnableMessage post messages 1, 2 and 3, which
 * handleTimerMessage applies. When a cooldown is still active, the countdown resumes from a stored
 * time on a background thread, and the phone field is prefilled.
 */
package com.norladex.toBuyStore.activity.VerifyPhone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.links.AppUrls;
import app.ui.base.BaseActivity;
import app.verifyphone.VerifyPhoneContract;
import app.verifyphone.VerifyPhonePresenter;
import app.verifyphone.VerifyPhoneView;
import app.ui.AccessLogManager;
import app.net.http.PrefsHelper;

import java.util.Calendar;

public class VerifyPhoneActivity extends BaseActivity implements VerifyPhoneView {

    /**
     * Declared as the contract but cast to VerifyPhonePresenter at every use, so it must hold that
     * class; onCreate assigns it.
     */
    public VerifyPhoneContract presenter;

    public TextView timerTextView;
    public RelativeLayout timerRelativeLayout;
    public RelativeLayout timerTextRelativeLayout;
    public EditText verifyCodeEditText;
    public EditText phoneEditText;
    public TextView sendVerifyTextView;
    public TextView getVerifyTextView;
    public String from = "";
    public String title = "";
    public String sendVerifyText = "";
    /**
     * Sent with every code request and submit; subclasses replace it in initValues before any
     * listener reads it.
     */
    public String verifyType = "VERIFY_PHONE_TYPE_VERIFIED";

    /**
     * Used by the toolbar back arrow; finishWithSlide below behaves the same.
     */
    public static void slideOutAndFinish(VerifyPhoneActivity activity) {
        activity.slideOutToFinish();
    }

    public static void finishWithSlide(VerifyPhoneActivity activity) {
        activity.slideOutToFinish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_verify_phone;
    }

    @Override
    public void hideProgress() {
        // Needs configLayout to have run, because it dereferences the views. The listeners read
        // the phone and code fields at click time, so they use whatever is typed later.
        this.timerRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VerifyPhonePresenter) presenter).requestVerifyCode(phoneEditText.getText().toString(), verifyType);
            }
        });
        this.sendVerifyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VerifyPhonePresenter) presenter).submitVerifyCode(phoneEditText.getText().toString(), verifyCodeEditText.getText().toString(), verifyType);
            }
        });
    }

    @Override
    public void configureAppBar() {
        setToolBarTitle(title);
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideOutAndFinish(VerifyPhoneActivity.this);
            }
        });
    }

    public void hideLoading() {
        this.getAnimationHelper().hide();
    }

    public void showLoading() {
        this.getAnimationHelper().show();
    }

    @Override
    public void configLayout() {
        this.phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        this.verifyCodeEditText = (EditText) findViewById(R.id.verifyCodeEditText);
        this.sendVerifyTextView = (TextView) findViewById(R.id.sendVerifyTextView);
        this.getVerifyTextView = (TextView) findViewById(R.id.getVerifyTextView);
        this.timerTextView = (TextView) findViewById(R.id.timerTextView);
        this.timerRelativeLayout = (RelativeLayout) findViewById(R.id.timerRelativeLayout);
        this.timerTextRelativeLayout = (RelativeLayout) findViewById(R.id.timerTextRelativeLayout);
    }

    @Override
    public void refillValues() {
        // An empty sendVerifyText keeps the label from the layout.
        if(this.sendVerifyText.length() > 0) {
            this.sendVerifyTextView.setText(this.sendVerifyText);
        }
    }

    /**
     * Logs a launch first. CLEAR_TOP removes any activities above an existing MainActivity.
     * RESULT_OK is set before finishing so the caller receives it.
     */
    public void onLoginSuccess() {
        AccessLogManager.getInstance().sendLaunchLog(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FROM", "EXTRA_LOGIN_ACTIVITY");
        setResult(RESULT_OK);
        startActivity(intent);
        slideOutToFinish();
    }

    public void onLoginInvalid() {
        this.getAnimationHelper().hide();
        // Failure toasts are prefixed with AppUrls.pendingMessage and a space.
        this.showToast(AppUrls.pendingMessage + " " + this.getString(R.string.loginfail_invalid));
    }

    public void onLoginFailed(String message) {
        this.getAnimationHelper().hide();
        this.showToast(AppUrls.pendingMessage + " " + this.getString(R.string.loginfail_msg) + " " + message);
    }

    public void sendDisableMessage() {
        // obtainMessage binds the message to this handler, so sendToTarget delivers it to
        // handleMessage on the handler's thread even when called from the countdown thread.
        Message msg = this.handler.obtainMessage();
        msg.what = 2;
        msg.sendToTarget();
    }

    public void sendEnableMessage() {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.sendToTarget();
    }

    public void updateTimer(long nextTime) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        // Integer division truncates, so 45999 ms becomes "45 s" and 999 ms becomes "0 s".
        String text =  String.valueOf(nextTime/1000L) + " s";
        Bundle data = new Bundle();
        data.putString("UPDATE_TIME", text);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Created with no explicit Looper while the activity is constructed, so it runs on the
     * constructing thread's looper. All view changes from the countdown go through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            VerifyPhoneActivity.this.handleTimerMessage(msg);
        }
    };

    // 1 updates the countdown text, 2 shows the countdown, 3 hides it again
    public void handleTimerMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle data = msg.getData();
                // A message 1 without the UPDATE_TIME key leaves the text unchanged.
                if(data.containsKey("UPDATE_TIME")) {
                    String time = data.getString("UPDATE_TIME", "");
                    VerifyPhoneActivity.this.timerTextView.setText(time);
                }
                break;
            case 2:
                this.timerTextRelativeLayout.setVisibility(View.VISIBLE);
                // The get-code label is dimmed to half opacity while the countdown shows, and case
                // 3 restores full opacity.
                this.getVerifyTextView.setAlpha(0.5F);
                break;
            case 3:
                this.timerTextRelativeLayout.setVisibility(View.GONE);
                this.getVerifyTextView.setAlpha(1.0F);
                break;
        }
    }

    @Override
    public void initValues() {
        this.title = getString(R.string.verify_phone_title);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // from stays "" when there are no extras or no EXTRA_FROM key; any exception is
                // only printed.
                if(bundle.containsKey("EXTRA_FROM")) {
                    this.from = bundle.getString("EXTRA_FROM");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initValues must come before configureAppBar, which reads title. configLayout must come
        // before refillValues and hideProgress, which touch the views.
        this.initValues();
        this.configureAppBar();
        this.configLayout();
        this.refillValues();
        this.presenter = new VerifyPhonePresenter(this);
        ((VerifyPhonePresenter) this.presenter).view.hideProgress();
        if(((VerifyPhonePresenter) this.presenter).isCooldownActive()) {
            // When no time is stored, the countdown starts from the current time.
            long nextTime = PrefsHelper.prefs.getLong("VERIFY_PHONE_TIME", Calendar.getInstance().getTimeInMillis());
            // startCountdown runs off the main thread, so any view update it makes has to go
            // through updateTimer and the send*Message methods.
            new Thread(() -> ((VerifyPhonePresenter) this.presenter).startCountdown(nextTime)).start();
            String phone = PrefsHelper.prefs.getString("VERIFY_PHONE_PHONE", "");
            // An empty stored phone falls back to the logged-in user's phone.
            if(phone.length() == 0) {
                phone = LoginUser.instance.me.phone;
            }
            // The code field gets focus only when some phone number is known.
            if(phone.length() > 0) {
                ((VerifyPhoneActivity) ((VerifyPhonePresenter) this.presenter).view).phoneEditText.setText(phone);
                ((VerifyPhoneActivity) ((VerifyPhonePresenter) this.presenter).view).verifyCodeEditText.requestFocus();
            }
        }
    }
}
