/*
 * Splash screen that waits 1.5 seconds, or for a tap, and then works out where to go.
 * DelayHandler's message 0 starts checkTokenAndProceed: a user who is not logged in goes straight
 * to checkVersion, a token longer than 10 characters fetches the current user, and a shorter one
 * goes to exchangeToken, whose result arrives in exchangeTokenCallback. checkVersion runs an
 * UpdateChecker whose runnable calls launchNextScreen, which opens LoginActivity or MainActivity
 * according to isLoggedIn, read from preferences in onCreate. onPause removes the pending message
 * and onResume queues it again, so the chain starts only while the screen is shown.
 */
package com.norladex.toBuyStore.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Login.LoginActivity;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.ui.base.BaseActivity;
import app.listeners.StartActionListener;
import app.listeners.StartUserDataCallback;
import app.user.session.UserApi;
import app.user.session.ExchangeTokenCallback;
import app.net.store.StoreApi;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.core.DebugLog;
import app.net.http.Marker;
import app.net.http.PrefsHelper;
import app.net.http.HttpClient;
import app.net.http.UpdateChecker;

import java.util.HashMap;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    public DelayHandler delayHandler;
    public static boolean isForeground;
    public ProgressDialog progressDialog;
    public static Intent launchIntent;

    private final static int DELAY_TIME = 1500;
    private final static Boolean Not_Login = false;
    /**
     * Static, so it outlives the instance. It starts false and is overwritten in onCreate from the
     * IS_LOGIN preference.
     */
    public static Boolean isLoggedIn = Not_Login;        // 是否登入

    /**
     * On success the version check follows. On failure a dialog offers try again or log in again;
     * StartActionListener gets this handler, not the activity, and reaches the activity through
     * its activity field.
     */
    public final OrderCallback2<JSONObject> exchangeTokenCallback  = new TokenCheckHandler()
    {
      @Override
      public void onResult(boolean success, JSONObject params, ApiClient.ApiResult response) {
        if (success) {
          DebugLog.log("startTokenCheckForV2Upgrade: exchange success (has update user)-> check version");
          StartActivity.proceedToVersionCheck(StartActivity.this, StartActivity.this);
        } else {
          showYesNoDialog(getString(R.string.remind), getString(R.string.remind_exchange_token),
                  getString(R.string.try_again), getString(R.string.login_again),
                  new StartActionListener(this));
        }
      }
    };

    public static void checkTokenAndProceed(StartActivity activity)
    {
      if (!LoginUser.instance.isLoggedIn()) {
          DebugLog.log("startTokenCheckForV2Upgrade: not login -> check version");
          activity.checkVersion(activity);
      } else {
        String oldToken = LoginUser.instance.token;

        DebugLog.log("startTokenCheckForV2Upgrade: old token length:" + oldToken.length());
        // Only length is checked: an 8-character token goes to exchangeToken, a 40-character one
        // to fetchCurrentUser.
        boolean tokenIsCorrect = oldToken.length() > 10;
        if (tokenIsCorrect) {
            DebugLog.log("startTokenCheckForV2Upgrade: token correct -> update user and check version");
            DebugLog.log("checkAndUpdateUserData: processing");
            // StartUserDataCallback carries the chain on from the user fetch.
            UserApi.fetchCurrentUser(new StartUserDataCallback(activity));
        } else {
            DebugLog.log("startTokenCheckForV2Upgrade: token old -> exchange token");
            activity.exchangeToken(activity.exchangeTokenCallback);
        }
      }
    }

    /**
     * The token exchange's result; StartActionListener reaches the activity through it.
     */
    public abstract class TokenCheckHandler implements OrderCallback2<JSONObject> {
        public final StartActivity activity = StartActivity.this;
    }

    /**
     * Sends a GET to users/getRefreshToken with the current Authorization; ExchangeTokenCallback
     * wraps the caller's callback.
     */
    public final void exchangeToken(OrderCallback2<JSONObject> callback)
    {
      JSONObject requestBody = new JSONObject();
      HashMap authorizeHeader = new HashMap<String, String>();
      authorizeHeader.put("Authorization", LoginUser.instance.getAuthorization());

      DebugLog.log("exchangeToken: Authorization length: " + LoginUser.instance.getAuthorization().length());

      String apiPath =  "users/getRefreshToken";
      String requestUrl = ApiClient.baseUrl + apiPath;

      HttpClient.get(
              requestUrl, requestBody, authorizeHeader,
              new ExchangeTokenCallback(callback));
    }

    /**
     * The first argument runs checkVersion, and the second becomes the context for the update
     * dialog.
     */
    public static void proceedToVersionCheck(StartActivity activity, StartActivity startActivity)
    {
        activity.checkVersion(startActivity);
    }

    public static void checkAndUpdateStoreData(StartActivity activity)
    {
        DebugLog.log("checkAndUpdateStoreData: processing");
        // Goes to the version check whether the store load succeeded or not; the outcome is only
        // logged.
        StoreApi.loadMyStore((success, params, response) -> {
            DebugLog.log("checkAndUpdateStoreData: " + success);
            proceedToVersionCheck(activity, activity);
        });
    }

    /**
     * The context is cast to Activity, so only an activity may be passed. The chosen intent is
     * kept in the static launchIntent.
     */
    public static void launchNextScreen(Context context) {
      System.out.println("/isLogin=" + isLoggedIn);

      if(isLoggedIn == false) {
        launchIntent = new Intent();

        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.setClass(context, LoginActivity.class);
        ((Activity)context).finish();

      }
      else {
        launchIntent = new Intent();
        // Only the MainActivity path marks where it was launched from.
        launchIntent.putExtra("EXTRA_FROM", "EXTRA_START_ACTIVITY");
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.setClass(context, MainActivity.class);
        ((Activity)context).finish();
      }
      context.startActivity(launchIntent);
      ((Activity)context).finish();
    }

    public class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one this handler acts on.
            if (msg.what == 0) {
              checkTokenAndProceed(StartActivity.this);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.start;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void configLayout() {

    }

    @Override
    public void configureAppBar() {

    }

    @Override
    public void refillValues() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = (TextView) findViewById(R.id.progress);
        delayHandler = new DelayHandler();
        // The message is handled on this thread's looper, so it cannot run before onCreate has set
        // isLoggedIn on the next line.
        delayHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
        isLoggedIn = PrefsHelper.getBoolean(getApplicationContext(), "IS_LOGIN");  // get 是否登入
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onPause()
    {
        // A pending start is cancelled while the screen is hidden, so the token check does not run
        // in the background.
        if (delayHandler.hasMessages(0)) {
            delayHandler.removeMessages(0);
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // On first launch onCreate has already queued the message, so the guard stops a second one
        // from being added.
        if (!delayHandler.hasMessages(0)) {
            delayHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
        }
    }

    @Override
    public void onStart()
    {
        // Static flag set between onStart and onStop that reports whether this screen is visible.
        isForeground = true;
        super.onStart();
    }

    @Override
    public void onStop()
    {
        isForeground = false;
        super.onStop();
    }

    public final void checkVersion(StartActivity activity)
    {
        // The progress dialog is handed to UpdateChecker, and launchNextScreen runs only when the
        // checker calls the runnable.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.update_checking));

        String apiPath = "repositories/getNew";
        String requestUrl = ApiClient.baseUrl + apiPath;

        Marker marker = new Marker() {};

        // NOTE: 這樣取得 context 好像不是正確的用法
        new UpdateChecker(activity, progressDialog, requestUrl, "EXTRA_FROM_PAGE_STARTACTIVITY", new Runnable()
        {
          @Override
          public void run()
          {
            launchNextScreen(StartActivity.this);
          }
        }, marker).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A tap goes straight to launchNextScreen and skips both the token check and the version
        // check. Removing the message first means a second tap finds nothing pending and launches
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP)      // 按一下就可跳過等待直接進去主畫面
        {
            if (delayHandler.hasMessages(0))
            {
                delayHandler.removeMessages(0);
              launchNextScreen(this);
            }
        }
        return super.onTouchEvent(event);
    }

}
