/*
 * Runs a start-of-day check in a dialog-styled screen. Unless told to skip, it asks the server how
 * many of today's orders are in four open statuses and hands the unwrapped result to
 * CheckServiceResultCallback. The class also offers static and instance helpers that act on this
 * activity: showing the service dialog with the count, opening notification settings, returning to
 * the main screen, or finishing. checkInvitingEvents is reached on the skip path, after the
 * settings screen returns, and from several helpers. It offers the inviting event whose
 * registration ends soonest, or finishes without animation.
 */
package com.norladex.toBuyStore.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.model.delivery.EventsPlusDiscounts.EventsPlusDiscounts;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.ui.base.BaseActivity;
import app.core.util.ApiClient;
import app.listeners.CheckServiceConfirmListener;
import app.listeners.CheckServiceResultCallback;
import app.listeners.WebviewLinkListener;
import app.callback.OrderCallback2;
import app.common.util.OrderUtils;
import app.order.api.OrderUrls;
import app.store.promotion.EventsPlusDiscountsLoader;
import app.net.http.HttpClient;
import app.core.DebugLog;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckServiceDialogActivity extends BaseActivity {
    /**
     * Stays false unless the intent says otherwise; true skips the order-count request and goes
     * straight to the invitation check.
     */
    public Boolean skipCheckService = false;

    @Override
    public int getLayout() {
        return R.layout.activity_dialog;
    }

    @Override
    public void configLayout() {

    }

    @Override
    public void configureAppBar() {

    }

    @Override
    public void initValues() {
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                if(bundle.containsKey("EXTRA_SKIP_CHECK_SERVICE")) {
                    skipCheckService = bundle.getBoolean("EXTRA_SKIP_CHECK_SERVICE");
                }
            }
        }
    }

    @Override
    public void refillValues() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Code 77 is the one used when opening notification settings; the result code is
            // ignored, so the invitation check runs whatever the user did there.
            case 77:
                checkInvitingEvents();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced only below API level 26; from 26 on, the requested orientation is
        // left unchanged.
        if(Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // initValues must run before the skip flag is tested below.
        initValues();

        if(!skipCheckService){
            getAnimationHelper().show();

            // Sent as a JSON array together with isExpectedTimeInToday true, so the count covers
            // only orders expected today in these four statuses.
            String[] statusList = {"established", "handling", "await", "requestDelivery"};

            OrderCallback2 callback = new CheckServiceResultCallback(this);
            HashMap headers = new HashMap();
            JSONObject json = RequestBuilder.buildAuthBody(LoginUser.instance, headers, "Authorization");
            JSONArray statusArray = new JSONArray();

            for(String status : statusList) {
                statusArray.put(status);
            }

            try {
                json.put("isExpectedTimeInToday", true);
                json.put("status", statusArray);
            } catch (JSONException e) {
                DebugLog.log(e.toString());
            }

            // OrderUtils.fetchPayload turns the raw status and response into the callback's
            // result.
            HttpClient.get(OrderUrls.getOrderCountUrl(), json, headers, (status, response) -> OrderUtils.fetchPayload(callback, status, response));
        } else {
            checkInvitingEvents();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }


    public void checkInvitingEvents() {
        // The progress animation is hidden at the end of the callback on both the success and
        // failure branches.
        getAnimationHelper().show();

        EventsPlusDiscountsLoader.loadEventsPlusDiscounts(new EventsPlusDiscounts.Status[]{EventsPlusDiscounts.Status.inviting}, new EventsPlusDiscounts.Type[]{EventsPlusDiscounts.Type.toBuyStoreGroupInvitedActivity}, new OrderCallback2() {
            @Override
            public void onResult(boolean success, Object responsePayload, ApiClient.ApiResult apiResult) {
                // The cast happens before success is checked, but the list is only iterated on
                // success.
                ArrayList<EventsPlusDiscounts> dataListInDB = (ArrayList)responsePayload;
                if(success) {
                    EventsPlusDiscounts chosenOne = null;

                    // Pick the event whose registration ends first, preferring events with an end time
                    for(EventsPlusDiscounts events : dataListInDB) {
                        // The first event is taken, then replaced by one that has an end when the
                        // chosen one has none, or by one that ends earlier. Example: A (no end), B
                        // (day 5), C (day 3) ends with C. Each event's regTime must be non-null.
                        if(chosenOne == null || (events.regTime.end != null && chosenOne.regTime.end == null) || (events.regTime.end != null && chosenOne.regTime != null && events.regTime.end.getTime() < chosenOne.regTime.end.getTime())) {
                            chosenOne = events;
                        }
                    }

                    if(chosenOne != null) {
                        // The event's title and overview fill the dialog; the listener gets the
                        // event's objectId.
                        CheckServiceDialogActivity.this.showYesNoDialog(chosenOne.title, chosenOne.overview, CheckServiceDialogActivity.this.getString(R.string.check_this), CheckServiceDialogActivity.this.getString(R.string.skip_now), new WebviewLinkListener(CheckServiceDialogActivity.this, chosenOne.objectId));
                    } else {
                        // With no inviting event, the screen closes silently.
                        CheckServiceDialogActivity.this.finishWithoutAnimation();
                    }
                } else {
                    // A failed load shows the API's message and then closes.
                    CheckServiceDialogActivity.this.showToast(apiResult.message);
                    CheckServiceDialogActivity.this.finishWithoutAnimation();
                }

                // This runs after finish as well, so the animation is hidden even on a closing
                // screen.
                CheckServiceDialogActivity.this.getAnimationHelper().hide();
            }
        });
    }

    public void finishWithoutAnimation() {
        finish();
        // A transition of 0 and 0 right after finish removes the exit animation.
        overridePendingTransition(0, 0);
    }

    public void goToMainActivity() {
        Intent intent = new Intent(CheckServiceDialogActivity.this, MainActivity.class);
        intent.putExtra("EXTRA_NOT_OPEN_DRAWER_AUTO", true);
        // CLEAR_TOP reuses an existing MainActivity on the stack and removes the activities above
        // it; this screen then finishes too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishWithoutAnimation();
    }

    public void showNotificationSettingsDialog() {
        CheckServiceDialogActivity.this.showYesNoDialog(CheckServiceDialogActivity.this.getString(R.string.notice), CheckServiceDialogActivity.this.getString(R.string.check_no_notification), CheckServiceDialogActivity.this.getString(R.string.go_to_setting), CheckServiceDialogActivity.this.getString(R.string.do_nothing), new BaseActivity.ConfirmCallback() {
            @Override
            public void onNegativeClick() {
                checkInvitingEvents();
            }

            @Override
            public void onPositiveClick() {
                Intent intent = new Intent();
                // From Android O the platform's APP_PACKAGE extra is used; older versions get the
                // package name and uid under the app_package and app_uid keys.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                }

                // Request code 77 routes the return from settings to onActivityResult.
                startActivityForResult(intent, 77);
            }
        });
    }

    public static void showCheckServiceDialog(CheckServiceDialogActivity activity, int todayOrderCount) {
        // A positive count uses the formatted message, e.g. 3 fills the placeholder with 3; zero
        // or a negative count uses the plain message.
        String msg = (todayOrderCount > 0)?activity.getString(R.string.dialog_check_service_and_refunding_with_order_count, new Object[]{Integer.valueOf(todayOrderCount)}): activity.getString(R.string.dialog_check_service_and_refunding);
        String noAnswerBtn = activity.getString(R.string.dialog_check_service_no_service);
        String yesAnswerBtn = activity.getString(R.string.dialog_check_service_pre_step);
        activity.showYesNoDialog("", msg, noAnswerBtn, yesAnswerBtn, new CheckServiceConfirmListener(activity));
    }

    public static void cancelServiceNotification(CheckServiceDialogActivity activity) {
        try {
            ((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(15);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * "No service today" from the first dialog asks again, with today's order count.
     */
    public static void showServiceWarning(CheckServiceDialogActivity activity, Integer todayOrderCount) {
        // The Integer is unboxed on the way in, so a null count would throw.
        showCheckServiceDialog(activity, todayOrderCount);
    }

    /**
     * The day's answer is given: the service reminder notification goes.
     */
    public static void onCheckFinished(CheckServiceDialogActivity activity) {
        cancelServiceNotification(activity);
    }

    public void showPermissionDialog() {
        showNotificationSettingsDialog();
    }

    /**
     * The store is open today; what is left is the invitation check.
     */
    public void enableService() {
        checkInvitingEvents();
    }

    /**
     * The store changed; the main screen is brought back to show it.
     */
    public void refreshStoreState() {
        goToMainActivity();
    }

    /**
     * Leaves the check for the next time the app comes to the front.
     */
    public void showRetry() {
        finishWithoutAnimation();
    }
}
