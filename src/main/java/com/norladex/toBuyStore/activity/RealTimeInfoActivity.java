/*
 * Diagnostic screen that shows device, app, network and notification state next to store data
 * fetched from the realTimeInfo endpoint, and runs a notification test. initValues computes the
 * network and notification flags, loadRealTimeInfo fetches a RealTimeInfo, and refillValues paints
 * every row from both. onResume repeats all three, and pull-to-refresh reloads. sendTestPush opens
 * a NotifTestDialog, resets the test counters and starts pollRunnable on handler. onTestCallResult
 * and the EventBus PlainMarker event raise expectedPushCount, and checkPushStatus moves the dialog
 * one step per poll until step 4, a failure or 30 seconds.
 */
package com.norladex.toBuyStore.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.realTimeInfo.RealTimeInfo;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.view.StoreRealTimeInfoRow;

import androidx.core.app.NotificationManagerCompat;

import de.greenrobot.event.EventBus;

import app.ui.base.BaseActivity;
import app.ui.dialog.NotifTestDialog;
import app.state.PlainMarker;
import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.delivery.api.span.CachedImageSpan;
import app.net.request.RequestHelper;
import app.net.realtime.RealTimeRequest;
import app.net.http.DateUtils;
import app.net.http.DeviceHelper;
import app.net.http.HttpClient;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RealTimeInfoActivity extends BaseActivity
{
  /**
   * Created in the constructor, so it posts to the thread that built the activity; it drives the
   * 0.5-second test polling.
   */
  public Handler handler;
  public RealTimeInfo realTimeInfo;
  /**
   * Snapshots taken by initValues and read later by refillValues and updateNotificationViews.
   */
  public boolean networkNormal = false;
  public boolean notificationEnabled = false;

  public LinearLayout goToNotificationContainer;
  public LinearLayout notificationTestContainer;

  /**
   * The poll for the running test; each sendTestPush replaces it and onDestroy removes it.
   */
  public Runnable pollRunnable;
  /**
   * Test state: pushCount is the dialog step shown so far, and expectedPushCount is the highest
   * step reached (1 at start, 3 after the API call succeeds, 4 after a push event). callFailed and
   * failReason carry an API failure to the poller.
   */
  public float elapsedSeconds = 0;
  public int pushCount = 0;
  public int expectedPushCount = 0;
  public boolean callFailed = false;
  public String failReason = "";

  public SwipeRefreshLayout swipeRefreshLayout;
  public TextView systemTimeTextView;
  public StoreRealTimeInfoRow deviceModelRow;
  public StoreRealTimeInfoRow osVersionRow;
  public StoreRealTimeInfoRow appVersionRow;
  public StoreRealTimeInfoRow networkStatusRow;
  public StoreRealTimeInfoRow notificationServiceStatusRow;
  public StoreRealTimeInfoRow notificationSettingRow;

  public StoreRealTimeInfoRow storeNameRow;
  public StoreRealTimeInfoRow userNameRow;
  public StoreRealTimeInfoRow userIdRow;
  public StoreRealTimeInfoRow serviceStatusRow;
  public StoreRealTimeInfoRow onSelfRow;
  public StoreRealTimeInfoRow ordersRow;

  public RealTimeInfoActivity()
  {
    this.handler = new Handler();
  }

  @Override
  public void configLayout()
  {
    this.swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
    this.systemTimeTextView = (TextView)findViewById(R.id.systemTimeTextView);
    this.deviceModelRow = (StoreRealTimeInfoRow)findViewById(R.id.deviceModelRow);
    this.osVersionRow = (StoreRealTimeInfoRow)findViewById(R.id.osVersionRow);
    this.appVersionRow = (StoreRealTimeInfoRow)findViewById(R.id.appVersionRow);
    this.networkStatusRow = (StoreRealTimeInfoRow)findViewById(R.id.networkStatusRow);
    this.notificationServiceStatusRow = (StoreRealTimeInfoRow)findViewById(R.id.notificationServiceStatusRow);
    this.notificationSettingRow = (StoreRealTimeInfoRow)findViewById(R.id.notificationSettingRow);

    this.goToNotificationContainer = (LinearLayout)findViewById(R.id.goToNotificationContainer);
    this.notificationTestContainer = (LinearLayout)findViewById(R.id.notificationTestContainer);
    this.storeNameRow = (StoreRealTimeInfoRow)findViewById(R.id.storeNameRow);
    this.userNameRow = (StoreRealTimeInfoRow)findViewById(R.id.userNameRow);
    this.userIdRow = (StoreRealTimeInfoRow)findViewById(R.id.userIdRow);
    this.serviceStatusRow = (StoreRealTimeInfoRow)findViewById(R.id.serviceStatusRow);
    this.onSelfRow = (StoreRealTimeInfoRow)findViewById(R.id.onSelfRow);
    this.ordersRow = (StoreRealTimeInfoRow)findViewById(R.id.ordersRow);
  }

  @Override
  public void configureAppBar()
  {
    getToolBar().setNavigationOnClickListener(v -> finish());
    getToolBar().setTitle(getString(R.string.real_time_info_page_title));
    getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
  }

  @Override
  public void initValues()
  {
    this.realTimeInfo = new RealTimeInfo();
    // initValues runs in onCreate and again in every onResume, so changes made in system settings
    // while away show up on return.
    this.notificationEnabled = isNotificationEnabled();

    DeviceHelper deviceHelper = DeviceHelper.getInstance(this);
    // The field starts false and is only ever set to true here.
    if (deviceHelper.isNetworkConnected())
    {
      this.networkNormal = true;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 77 is the decimal value of the 0x4d request code used by openNotificationSettings; on return
    // the setting is read again and the matching container is shown.
    if (requestCode == 77) {
      // 從設定而來
      this.notificationEnabled = isNotificationEnabled();
      updateNotificationViews();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    initValues();
    configLayout();
    configureAppBar();

    // Listeners are attached after configLayout has bound the views. refillValues then paints the
    // device rows with an empty RealTimeInfo before the first load returns.
    swipeRefreshLayout.setOnRefreshListener(() -> loadRealTimeInfo());
    goToNotificationContainer.setOnClickListener(v -> {
      openNotificationSettings();
    });
    notificationTestContainer.setOnClickListener(v -> {
      sendTestPush();
    });
    refillValues();
    // onResume also calls loadRealTimeInfo, so opening the screen sends two loads in a row.
    loadRealTimeInfo();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // pollRunnable stays null until the first test, and removing it stops polls that would
    // otherwise run after destruction.
    if (pollRunnable != null)
    {
      handler.removeCallbacks(pollRunnable);
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();

    // Pairs with the registration in onResume, so push events reach this screen only while it is
    // in front.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();

    initValues();
    loadRealTimeInfo();
    updateNotificationViews();

    EventBus.getDefault().register(this);
  }

  // 透過push event達到第4 step
  public void onEventMainThread(PlainMarker marker)
  {
    // A push arriving means the final step; the guard only raises the value, never lowers it.
    if (this.expectedPushCount < 4)
    {
      this.expectedPushCount = 4;
    }
  }

  /**
   * Each call first reposts pollRunnable for 500 ms later, so every path that ends the test must
   * remove it again. elapsedSeconds grows by 0.5 per call: after 60 calls it is 30.0, which is not
   * over 30, so the 61st call (30.5) times out.
   */
  public void checkPushStatus(NotifTestDialog testDialog)
  {
    // 每0.5秒檢查一次
    final float interval = 0.5f;
    handler.postDelayed(pollRunnable, 500L);

    elapsedSeconds += interval;
    if (elapsedSeconds > 30) {
      String failMessage = getString(R.string.test_push_detect_timeout);
      testDialog.passed = true;
      testDialog.failMessage = failMessage;
      // On timeout or failure the dialog gets passed set to true and a failMessage, then redraws
      // its current step; how that is displayed is up to NotifTestDialog.
      testDialog.showStep(testDialog.step);
      handler.removeCallbacks(pollRunnable);
      return;
    }

    // Moves one step per poll, so with expectedPushCount 3 and pushCount 1 the dialog reaches step
    // 3 two polls (one second) later. A pending step comes before a failure, so a failure is shown
    // only once the dialog has caught up.
    if (pushCount < expectedPushCount) {
      pushCount += 1;
      testDialog.step = pushCount;
      testDialog.showStep(pushCount);
    } else if (callFailed) {
      testDialog.passed = true;
      testDialog.failMessage = failReason;
      testDialog.showStep(testDialog.step);
      handler.removeCallbacks(pollRunnable);
      return;
    }

    // Step 4 is the end of the test, so the next poll that was already posted is removed.
    if (pushCount == 4) {
      handler.removeCallbacks(pollRunnable);
    }
  }

  public void onTestCallResult(boolean success, JSONObject response, ApiClient.ApiResult apiResult) {
    if (success) {
      if (expectedPushCount < 3) {
        expectedPushCount = 3;
      }
    } else {
      // An empty server message falls back to a generic failure string.
      String reason = apiResult.message.equals("") ? getString(R.string.test_push_call_fail) : apiResult.message;
      callFailed = true;
      failReason = reason;
    }
  }

  public boolean isNotificationEnabled() {
    // From Android O on, any channel with a non-empty id whose importance is IMPORTANCE_NONE
    // counts as notifications off, even when the app-level switch is on. Otherwise, and on older
    // versions, the app-level setting decides.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      List<NotificationChannel> channelList = notificationManager.getNotificationChannels();
      for (NotificationChannel channel: channelList) {
        if (! TextUtils.isEmpty(channel.getId())) {
          boolean channelIsOff = (channel.getImportance() == NotificationManager.IMPORTANCE_NONE);
          if (!channelIsOff) {
            continue;
          } else {
            // 有個已被關閉的 Channel，視為未開啟通知
            return false;
          }
        }
      }
    }

    return NotificationManagerCompat.from(this).areNotificationsEnabled();
  }

  public void sendTestPush() {
    NotifTestDialog dialog = new NotifTestDialog(this);
    // The dialog's next button opens the notification help page in WebviewActivity and dismisses
    // the dialog.
    dialog.nextClickListener = (v) -> onHelpClicked(dialog, v);
    dialog.show();
    // Counters are reset before the first poll. expectedPushCount starts at 1 so that the first
    // poll shows step 1 at once.
    elapsedSeconds = 0;
    pushCount = 0;
    expectedPushCount = 1;
    callFailed = false;
    failReason = "";

    pollRunnable = () -> checkPushStatus(dialog);
    // post runs the first check on the next loop turn; later checks schedule themselves.
    handler.post(pollRunnable);

    OrderCallback2<JSONObject> respond = this::onTestCallResult;

    String apiPath =  "pushContents/test";
    String requestUrl = ApiClient.baseUrl + apiPath;

    HashMap authorizeHeader = new HashMap<String, String>();
    // The header is added only when an authorization exists, unlike loadRealTimeInfo, which always
    // sends it.
    if (!LoginUser.instance.getAuthorization().isEmpty())
    {
      authorizeHeader.put( "Authorization", LoginUser.instance.getAuthorization());
    }
    JSONObject requestBody = new JSONObject();
    try {
      requestBody.put("loginTarget", "toBuyStoreApp");
    } catch (Exception x) {
      // Not really throw
    }
    // RequestHelper decides whether the call succeeded and reports to onTestCallResult.
    HttpClient.post(
            requestUrl, requestBody, authorizeHeader,
            (status, body) -> {
              // 將返回結果交給 RequestHelper 判斷是否成功
              RequestHelper.request(respond, status, body);
            });
  }

  public void onHelpClicked(NotifTestDialog dialog, View v) {
    Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
    Bundle data = new Bundle();
    data.putBoolean("EXTRA_WEBVIEW_ZOOM_ENABLE", true);
    data.putString("EXTRA_WEBVIEW_TITLE", getString(R.string.notification_help_webview_title));
    data.putString("EXTRA_WEBVIEW_URL", "https://link.shopapp.example/TaZ5FK");
    intent.putExtras(data);
    startActivity(intent);

    dialog.dismiss();
  }

  public final void updateNotificationViews() {
    // Both containers are hidden first, then only one is shown: the test entry when notifications
    // are on, the settings shortcut when they are off.
    goToNotificationContainer.setVisibility(View.GONE);
    notificationTestContainer.setVisibility(View.GONE);

    if (this.notificationEnabled) {
      notificationTestContainer.setVisibility(View.VISIBLE);
    } else {
      goToNotificationContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void refillValues()
  {
    // The time shown is the device clock at the moment refillValues runs, updated only when the
    // rows are repainted.
    systemTimeTextView.setText(getString(R.string.real_time_info_system_time, DateUtils.formatDateTimeSeconds(System.currentTimeMillis())));

    deviceModelRow.setContent(Build.MODEL);
    osVersionRow.setContent(Build.VERSION.RELEASE);
    appVersionRow.setContent(DeviceHelper.getVersionName(this));

    if (networkNormal)
    {
      networkStatusRow.setContentTextColorId(R.color.black_color);
      networkStatusRow.setContent(getString(R.string.normal));
    }
    else
    {
      networkStatusRow.setContentTextColorId(R.color.pale_red_color);
      networkStatusRow.setContent(getString(R.string.abnormal));
    }

    if (notificationEnabled)
    {
      this.notificationSettingRow.setContentTextColorId(R.color.black_color);
      this.notificationSettingRow.setContent(getString(R.string.turn_on));
    }
    else
    {
      this.notificationSettingRow.setContentTextColorId(R.color.pale_red_color);

      // 未開啟時於文字後加上警告圖示
      String content = getString(R.string.not_turn_on);
      // " i" adds one character at the end that the span draws as the warning icon; the span
      // covers only that last character.
      SpannableString spannable = new SpannableString(content + " i");
      spannable.setSpan(new CachedImageSpan(this.notificationSettingRow.context, R.drawable.ic_warn_20), spannable.length() - 1, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      // Visibility depends on the string without the suffix, so an empty resource hides the row
      // text and its icon.
      this.notificationSettingRow.contentTextView.setVisibility(content.isEmpty() ? View.GONE : View.VISIBLE);
      this.notificationSettingRow.contentTextView.setText(spannable);
    }

    if (realTimeInfo.isServiceNotification)
    {
      this.notificationServiceStatusRow.setContent(getString(R.string.turn_on));
    }
    else
    {
      this.notificationServiceStatusRow.setContent(getString(R.string.turn_off));
    }

    storeNameRow.setContent(realTimeInfo.storeName);
    userNameRow.setContent(realTimeInfo.userName);
    userIdRow.setContent(realTimeInfo.userId);
    serviceStatusRow.setContent(getString(realTimeInfo.isOpen ? R.string.real_time_info_is_open_new : R.string.real_time_info_is_close_new));
    onSelfRow.setContent(getString(realTimeInfo.isVisible ? R.string.real_time_info_is_visible : R.string.real_time_info_is_invisible));

    StringBuilder stringBuilder = new StringBuilder();
    // The order numbers are joined with 、 and the trailing one is cut: A and B give "A、B、", then
    // "A、B". No orders leave the builder empty and the row blank.
    for (String orderSn : realTimeInfo.orderNos)
    {
      stringBuilder.append(orderSn);
      stringBuilder.append("、");
    }

    if (stringBuilder.length() > 0)
    {
      stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
    }

    ordersRow.setContent(stringBuilder.toString());
  }

  public void loadRealTimeInfo()
  {
    // The progress dialog and the swipe spinner are both cleared in the callback, whatever the
    // outcome.
    showProgressDialog(false);

    final OrderCallback2<RealTimeInfo> orderCallback2 = (success, params, response) ->
    {
      if (success)
      {
        // The fetched object replaces the old one whole before the rows are repainted.
        this.realTimeInfo = params;
        refillValues();
      }
      else
      {
        // An empty server message falls back to the network-error string.
        String message = response.message.isEmpty() ? getString(R.string.network_error_please_try_again) : response.message;
        showToast(message);
      }

      swipeRefreshLayout.setRefreshing(false);
      hideProgressDialog();
    };

    String apiPath = "toBuyStores/:toBuyStoreId/realTimeInfo";
    // The store's objectId fills the path placeholder, so OwnedStore.instance.myStore must already
    // be loaded.
    String requestUrl = (ApiClient.baseUrl + apiPath).replace(":toBuyStoreId", OwnedStore.instance.myStore.objectId);

    JSONObject requestBody = new JSONObject();
    HashMap authorizeHeader = new HashMap<String, String>();
    authorizeHeader.put("Authorization", LoginUser.instance.getAuthorization());

    HttpClient.get(
            requestUrl, requestBody, authorizeHeader,
            (status, body) -> {
              // 將返回結果交給 RequestHelper 判斷是否成功
              RealTimeRequest.request(orderCallback2, status, body);
            });
  }

  public void openNotificationSettings() {
    Intent intent = new Intent();
    // From Android O on, the public settings action and package extra are used; older versions get
    // the same action string with app_package and app_uid extras.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
    } else {
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("app_package", getPackageName());
      intent.putExtra("app_uid", getApplicationInfo().uid);
    }
    // The result of this request arrives in onActivityResult as requestCode 77.
    startActivityForResult(intent, 0x4d);
  }

  @Override
  public int getLayout()
  {
    return R.layout.activity_real_time_info;
  }

}
