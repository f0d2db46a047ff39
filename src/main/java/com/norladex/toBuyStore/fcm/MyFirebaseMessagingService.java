/*
 * Receives push messages and token refreshes for a logged-in store account and turns each message
 * into notifications, badge counts, local broadcasts, EventBus posts or in-app dialogs.
 * onMessageReceived first flattens the payload into an extras object, loads the login state if it
 * is absent, builds a fresh notifier, then switches on the "message" code to one handler per
 * message type. Handlers read the shared notifier field, so they depend on onMessageReceived
 * having set it first. showOrderNotice stores the order id in a field and hands this service to
 * the callback objects it creates. onNewToken registers the token and stores it in preferences
 * only after registration succeeds.
 */
package com.norladex.toBuyStore.fcm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.reminders.ReminderReceiver;
import com.norladex.toBuyStore.utils.BadgeManager;

import app.util.delivery.DeliveryHelper;
import app.ui.dialog.ConfirmDialog;
import app.state.EnabledFlag;
import app.state.FlagPair;
import app.state.PlainMarker;
import app.state.ToggleState;
import app.state.TriFlags;
import app.delivery.callbacks.CancelOrderHandler;
import app.delivery.callbacks.DeliveryOrderHandler;
import app.delivery.callbacks.DismissClickListener;
import app.delivery.callbacks.ShowOrderDetailClickListener;
import app.delivery2.DeliveryUtils;
import app.user.session.UserApi;
import app.ui.ActivityTracker;
import app.ui.NotificationHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import app.core.DebugLog;
import app.net.http.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Created anew from the application context for each received message; every handler below
     * calls through it.
     */
    public NotificationHelper notifier;
    /**
     * Set by showOrderNotice from the payload's toBuyOrderId; it starts empty and keeps its
     * previous value when a payload lacks that key.
     */
    public String toBuyOrderId = "";

    /**
     * Static so callers outside this service can ask DeliveryHelper to mark the order "cancelled";
     * the outcome is delivered to a CancelOrderHandler built from the given service and context.
     */
    public static void dispatchCancelled(MyFirebaseMessagingService service, Context context, String orderId) {
        DeliveryHelper.updateOrderStatus(orderId, "cancelled", new CancelOrderHandler(service, context));
    }

    public static void sendNewOrderNotification(Context context, String alert, JSONObject data, boolean showNotification) {
        BadgeManager.NavBadge badge = BadgeManager.NavBadge.ORDER_MANAGEMENT;
        NotificationHelper helper = new NotificationHelper(context);
        if (showNotification) {
            helper.showNotification("NEW_ORDER_CHANNEL1", alert, 9, data, "", "NOTIFICATION_SOUND_NEW_ORDER_PUSH", true,
                    new JSONObject(), badge);
        }
        // The badge is added even when showNotification is false, so the navigation count rises
        // for silent calls too.
        BadgeManager.addBadge(badge);
    }

    @Override
    public void onNewToken(String token) {
        // A token is registered only for a logged-in user; otherwise the new token is dropped
        // here.
        if (!LoginUser.instance.isLoggedIn()) {
            return;
        }
        String packageName = getPackageName();
        String appVersion = "";
        // If the package lookup fails, the version is sent as an empty string rather than aborting
        // registration.
        try {
            appVersion = this.getPackageManager()
                              .getPackageInfo(packageName, 0)
                              .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The token and installation id are saved only inside the success branch, so a failed
        // registration leaves the stored values unchanged.
        UserApi.registerInstallation(token, appVersion, (success, installationId, response) -> {
            DebugLog.log("UserService.installtion: " + success + " installationId:" + installationId);
            if (success) {
                UserApi.syncInstallation(getApplicationContext());
                PrefsHelper.putString(getApplicationContext(), "PREF_FCM_TOKEN", token);
                PrefsHelper.putString(getApplicationContext(), "PREF_FCM_INSTALLATION_ID", installationId);
            }
        });
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        DebugLog.log("onReceive!");

        // Log all the data received
        JSONObject extras = new JSONObject();
        Map<String, String> data = remoteMessage.getData();
        // Each data entry is stored as a nested JSON object when its value parses as one, and as
        // the raw string otherwise; for example "{\"a\":1}" becomes an object while "hello" stays
        // a string.
        for (String key : data.keySet()) {
            try {
                DebugLog.log("onMessageReceived=" + key + " : " + data.get(key));
                JSONObject object = new JSONObject(data.get(key));
                extras.put(key, object);
            } catch (Exception e) {
                try {
                    // The fallback put can fail only on JSON errors, which are ignored, so that
                    // key is then left out of extras.
                    extras.put(key, data.get(key));
                } catch (JSONException e2) {
                }
            }
        }

        BadgeManager.NavBadge badge = BadgeManager.NavBadge.ORDER_FINANCES;
        try {
            Context context = getApplicationContext();
            // When the process starts cold from a push, the login singleton may not exist yet, so
            // it is restored from preferences before the login check.
            if (LoginUser.instance == null) {
                LoginUser.getInstance(context).loadFromPreference();
            }
            if (!LoginUser.instance.isLoggedIn()) {
                DebugLog.log("onReceive: no Login: return");
                return;
            }

            data = remoteMessage.getData();
            String alert = data.get("alert");
            // Defaulting to an empty string keeps the switch below from receiving null, since
            // switching on a null String throws.
            String typeCode = data.get("message") != null ? data.get("message") : "";
            String sound = data.get("sound");
            JSONObject jsonData = new JSONObject();
            try {
                // A missing or non-JSON "data" value throws here, and jsonData stays an empty
                // object, so handlers always receive a non-null object.
                jsonData = new JSONObject(data.get("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.log("GCM Received : (" + typeCode + ")  extras: " + data.toString());
            DebugLog.log("GCM Received : (" + typeCode + ")  " + alert);
            DebugLog.log("GCM Received : (" + typeCode + ")  " + jsonData.toString());

            // Handlers rely on this field, so it must be assigned before the switch.
            notifier = new NotificationHelper(context);

            // Each message code selects one handler; codes that are not listed fall to the default
            // branch and are ignored without notifying.
            switch (typeCode) {
                // new Order
                case "TOBUYORDER_TOBUYSTORE_NEW_ORDER":
                    handleNewOrder(context, alert, jsonData, sound, extras);
                    break;

                case "TOBUYORDER_TOBUYSTORE_HANDLING":
                    notifier.sendLocalBroadcast(context, "UPDATE_ALL_ORDER", jsonData);
                    break;


                // start giving
                case "TOBUYORDER_TOBUYSTORE_SHIPPING":
                    handleOrderShipping(context, jsonData);
                    break;

                // shipped
                case "TOBUYORDER_TOBUYSTORE_SHIPPED":
                    handleOrderShipped(context, jsonData);
                    break;

                // add refund
                case "TOBUYORDER_TOBUYSTORE_REFUNDING":
                    handleRefunding(context, alert, jsonData, extras);
                    break;

                // 有新帳單產生
                case "TOBUYSTORE_NEW_BILL":
                    handleNewBill(alert, jsonData, extras);
                    break;

                // 商家帳單未繳（警告）
                case "NOTICE_STORE_BILLS_NOT_YET_PAID":
                    // The three bill cases share the ORDER_FINANCES badge declared above and
                    // increment it after showing the notification.
                    notifier.showNotificationWithBadge("SYSTEM_CHANNEL1", alert, 20, jsonData, "", extras, badge);
                    BadgeManager.addBadge(badge);
                    break;

                // 商家帳單未繳，已關閉服務
                case "STORE_FOR_CLOSING_SERVICE_SINCE_UNPAID_BILLS":
                    notifier.showNotificationWithBadge("SYSTEM_CHANNEL1", alert, 21, jsonData, "", extras, badge);
                    BadgeManager.addBadge(badge);
                    break;


                // 商家本期帳單未付完
                case "NOTICE_STORE_CURRENT_BILLS_UNPAID":
                    notifier.showNotificationWithBadge("SYSTEM_CHANNEL1", alert, 22, jsonData, "", extras, badge);
                    BadgeManager.addBadge(badge);
                    break;

                // 系統公告
                case "SYSTEMNOTICE_COMMON_STORE":
                    handleSystemNotice(alert, jsonData, extras);
                    break;

                // 自動派車失敗
                case "AUTO_DISPATCH_FAILED_VER2":
                    handleAutoDispatchFailed(context, alert, jsonData, extras);
                    break;

                // 自動派車成功
                case "AUTO_DISPATCH_ACCEPTED":
                    handleAutoDispatchAccepted(context, alert, jsonData, extras);
                    break;


                // 編輯訂單
                case "NOTICE_STORE_MODIFY_ORDER":
                    notifier.sendLocalBroadcast(context, "UPDATE_ONE_ORDER_DETAIL", jsonData);
                    break;


                // 確認是否繼續營業
                case "TOBUYSTORE_CHECK_IS_SERVICE":
                    handleCheckIsService(alert, jsonData, extras);
                    break;

                // 異動預計取餐時間
                case "TOBUYORDER_EXPECTPICKUPTIMEFLOAT":
                    handleExpectPickUpTime(context, alert, jsonData, sound, extras);
                    break;

                // 逾期帳單已轉帳
                case "NOTICE_TOBUYSTORE_TRANSFER_PAYMENTSINARREARS":
                    handleTransferPaymentsInArrears(alert, jsonData, extras);
                    break;

                // 逾期帳單尚未轉帳
                case "NOTICE_TOBUYSTORE_YET_TRANSFER_PAYMENTSINARREARS":
                    handleYetTransferPaymentsInArrears(alert, jsonData, extras);
                    break;

                // 商家被邀請加入活動
                case "GROUP_INVITED_ACTIVITY_NOTIFICATION":
                    handleGroupInvited(alert, jsonData, extras);
                    break;

                // Test Push
                case "TEST_PUSH":
                    handleTestPush(alert, jsonData, extras);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handleTestPush(String alert, JSONObject data, JSONObject extras) {
        // The PlainMarker is posted after the notification so that subscribers react to a test
        // push.
        notifier.showDefaultNotification("TEST_PUSH_CHANNEL1", alert, 25, data, "", extras);
        EventBus.getDefault().post(new PlainMarker());
    }

    public void handleTransferPaymentsInArrears(String alert, JSONObject data, JSONObject extras) {
        BadgeManager.NavBadge badge = BadgeManager.NavBadge.ORDER_FINANCES;
        try {
            // The flag is written into the payload before it reaches the notifier, so it travels
            // with the notification data; the other handlers that add this flag follow the same
            // order.
            data.put("EXTRA_NOT_OPEN_DRAWER_AUTO", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the "yet to transfer" case below, this one increments the finance badge.
        notifier.showNotificationWithBadge("SYSTEM_CHANNEL1", alert, 18, data, "", extras, badge);
        BadgeManager.addBadge(badge);
    }

    public void handleYetTransferPaymentsInArrears(String alert, JSONObject data, JSONObject extras) {
        try {
            data.put("EXTRA_NOT_OPEN_DRAWER_AUTO", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifier.showDefaultNotification("SYSTEM_CHANNEL1", alert, 19, data, "", extras);
    }

    public void handleExpectPickUpTime(Context context, String alert, JSONObject data, String sound, JSONObject extras) {
        try {
            data.put("EXTRA_NOT_OPEN_DRAWER_AUTO", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sound file name chooses the channel: "PickUpSooner.wav" uses the minus channel and
        // sound, "PickUpLater.wav" the plus ones.
        switch (sound) {
            // 取餐時間提前
            case "PickUpSooner.wav":
                notifier.showNotification("ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS_CHANNEL1",
                        alert, 16, data, "1", "NOTIFICATION_SOUND_ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS", true, extras, null);
                break;

            // 取餐時間延後
            case "PickUpLater.wav":
                notifier.showNotification("ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS_CHANNEL1",
                        alert, 16, data, "1", "NOTIFICATION_SOUND_ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS", true, extras, null);
                break;
            default:
                // Any other sound name falls back to a default notification on the general order
                // channel.
                notifier.showDefaultNotification("ABOUT_ORDER_CHANNEL1", alert, 16, data, "1", extras);
        }

        // Both broadcasts are sent whichever branch ran, so the detail view and the order list
        // refresh together.
        notifier.sendLocalBroadcast(context, "UPDATE_ONE_ORDER_DETAIL", data);
        notifier.sendLocalBroadcast(context, "UPDATE_ALL_ORDER", data);
    }

    public void handleNewOrder(Context context, String alert, JSONObject data, String sound, JSONObject extras) {
        BadgeManager.NavBadge badge = BadgeManager.NavBadge.ORDER_MANAGEMENT;
        // Listeners and the order list are told about the new order before the notification is
        // built.
        EventBus.getDefault().post(new EnabledFlag(true));
        notifier.sendLocalBroadcast(context, "UPDATE_GET_ORDER", data);
        String channelId;
        String soundName;
        boolean vibrate;
        // An empty sound selects the silent channel with no vibration; for example, sound "" gives
        // SILENT_NEW_ORDER_CHANNEL1, NOTIFICATION_SOUND_SILENT and false.
        if (sound.isEmpty()) {
            channelId = "SILENT_NEW_ORDER_CHANNEL1";
            soundName = "NOTIFICATION_SOUND_SILENT";
            vibrate = false;
        } else {
            channelId = "NEW_ORDER_CHANNEL1";
            soundName = "NOTIFICATION_SOUND_NEW_ORDER_PUSH";
            vibrate = true;
        }
        try {
            data.put("EXTRA_NOT_OPEN_DRAWER_AUTO", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here the broadcast action name is passed as the fifth argument, whereas most other
        // handlers pass an empty string.
        notifier.showNotification(channelId, alert, 3, data, "UPDATE_GET_ORDER", soundName, vibrate, extras, badge);
        BadgeManager.addBadge(badge);
    }

    public void handleRefunding(Context context, String alert, JSONObject data, JSONObject extras) {
        // The notification and the broadcast are sent before the alarm work, so they still happen
        // when orderNo is missing.
        notifier.showNotification("REFUNDING_ORDER_CHANNEL1", alert, 23, data, "", "NOTIFICATION_SOUND_ORDER_REFUNDING_PUSH", true, extras, null);
        notifier.sendLocalBroadcast(context, "UPDATE_ALL_ORDER", data);

        try {
            // A payload without orderNo throws here, the exception is ignored, and no alarm is
            // cancelled.
            String orderNo = data.getString("orderNo");
            Intent reminderReceiverIntent = new Intent(getApplicationContext(), ReminderReceiver.class);
            // Cancelling works only if this PendingIntent matches the one scheduled: the same
            // ReminderReceiver intent and the same request code, which is derived from the number
            // after the order number's prefix.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), DeliveryUtils.parseNumberAfterPrefix(orderNo), reminderReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
            // This removes the pending reminder for an order that is being refunded.
            alarmManager.cancel(pendingIntent);
        } catch (JSONException e) {
        }
    }

    // 訂單開始外送
    public final void handleOrderShipping(Context context, JSONObject data) {
        // Shipping and shipped do the same two things: refresh the order list and post
        // FlagPair(true).
        notifier.sendLocalBroadcast(context, "UPDATE_ALL_ORDER", data);
        EventBus.getDefault().post(new FlagPair(true));
    }

    // 訂單外送完畢
    public final void handleOrderShipped(Context context, JSONObject data) {
        notifier.sendLocalBroadcast(context, "UPDATE_ALL_ORDER", data);
        EventBus.getDefault().post(new FlagPair(true));
    }

    public void handleAutoDispatchAccepted(Context context, String alert, JSONObject data, JSONObject extras) {
        // The notification is shown before the activity check, so it appears even when no activity
        // of this app is alive.
        EventBus.getDefault().post(new FlagPair(true));
        notifier.showDefaultNotification("ABOUT_ORDER_CHANNEL1", alert, 12, data, "", extras);
        WeakReference<Activity> topActivityRef = ActivityTracker.topActivity;
        Activity activity = null;
        // The tracked top activity is held weakly and may already be collected, so both a null
        // reference and a null referent end without a dialog.
        if (topActivityRef != null) {
            activity = topActivityRef.get();
        }
        if (activity == null) {
            DebugLog.log("topActivity in my app is null, or onPaused");
            return;
        } else {
            // Type 1 shows the confirm dialog; the alert is suffixed with the order-created
            // message.
            showOrderNotice(activity, 1, alert + context.getString(R.string.purchase_order_created_msg), data.toString());
        }
    }

    public void handleAutoDispatchFailed(Context context, String alert, JSONObject data, JSONObject extras) {
        WeakReference<Activity> topActivityRef = ActivityTracker.topActivity;
        Activity activity = null;
        if (topActivityRef != null) {
            activity = topActivityRef.get();
        }
        if (activity == null) {
            DebugLog.log("topActivity in my app is null, or onPaused");
            return;
        } else {
            // In contrast to the accepted case, the notification here is shown only when an
            // activity is available, and type 0 then fetches the order.
            notifier.showDefaultNotification("ABOUT_ORDER_CHANNEL1", alert, 12, data, "", extras);
            showOrderNotice(activity, 0, alert + context.getString(R.string.purchase_order_created_msg), data.toString());
        }
    }

    public void showOrderNotice(final Context context, int type, String alert, String jsonString) {
        try {
            // If the JSON lacks toBuyOrderId, the exception is printed and the field keeps its
            // previous value, which the type 0 fetch then uses.
            JSONObject jsonObject = new JSONObject(jsonString);
            this.toBuyOrderId = jsonObject.getString("toBuyOrderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first running task is inspected; an empty list counts as this app being on top.
        List<ActivityManager.RunningTaskInfo> runningTask = activityManager.getRunningTasks(1);

        // Another app is in the foreground: show nothing
        boolean isOtherAppOnTop = !runningTask.isEmpty() &&
                !runningTask.get(0)
                            .topActivity
                            .getPackageName()
                            .equals(context.getPackageName());

        // When another package owns the top task, no fetch or dialog follows.
        if (isOtherAppOnTop) {
            return;
        }

        switch (type) {
            case 0:
                // The fetch result goes to a DeliveryOrderHandler that receives this service and
                // the context.
                DeliveryHelper.fetchOrder(toBuyOrderId, new DeliveryOrderHandler(this, context));
                break;

            case 1:
                String title = context.getString(R.string.purchase_order_created_title);
                // Messages arrive on a background thread, so the dialog is built and shown on the
                // main looper; the context must be an Activity for the dialog to attach.
                new Handler(Looper.getMainLooper()).post(() -> {
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.title = title;
                    dialog.message = alert;
                    dialog.okText = context.getResources()
                                           .getString(R.string.btn_got_it);
                    dialog.cancelText = context.getString(R.string.goto_order_detail);
                    // OK and cancel get separate listeners; the cancel one also receives the
                    // context because it leads to the order detail.
                    dialog.okClickListener = new DismissClickListener(this, dialog);
                    dialog.cancelClickListener = new ShowOrderDetailClickListener(this, dialog, context);
                    dialog.show();
                });
                break;
            default:
                break;
        }
    }

    // 系統公告
    public void handleSystemNotice(String alert, JSONObject data, JSONObject extras) {
        BadgeManager.NavBadge badge = BadgeManager.NavBadge.ORDER_ANNOUNCE;
        // TriFlags(true, true) is posted before the announcement notification, and the
        // announcement badge is incremented afterwards.
        EventBus.getDefault().post(new TriFlags(true, true));
        notifier.showNotificationWithBadge("SYSTEM_CHANNEL1", alert, 11, data, "", extras, badge);
        BadgeManager.addBadge(badge);
    }

    // "系統檢查商家是否要繼續營業"
    public void handleCheckIsService(String alert, JSONObject data, JSONObject extras) {
        // ToggleState(true) is posted first, then a sounding notification without a badge.
        EventBus.getDefault().post(new ToggleState(true));
        notifier.showNotification("CHECK_SERVICE_CHANNEL1", alert, 15, data, "", "NOTIFICATION_SOUND_CHECK_IS_SERVICE", true, extras, null);
    }

    // "有新的帳單產生"
    public void handleNewBill(String alert, JSONObject data, JSONObject extras) {
        BadgeManager.NavBadge badge = BadgeManager.NavBadge.ORDER_FINANCES;
        // New bills use the same finance badge as the unpaid-bill cases.
        notifier.showNotificationWithBadge("SYSTEM_CHANNEL1", alert, 10, data, "", extras, badge);
        BadgeManager.addBadge(badge);
    }

    // 組織活動邀請
    public void handleGroupInvited(String alert, JSONObject data, JSONObject extras) {
        BadgeManager.NavBadge badge = BadgeManager.NavBadge.ORDER_EVENTS_DISCOUNTS;
        try {
            data.put("EXTRA_NOT_OPEN_DRAWER_AUTO", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invitations raise the events and discounts badge rather than the finance one.
        notifier.showNotificationWithBadge("INVITED_ACTIVITY_CHANNEL1", alert, 24, data, "", extras, badge);
        BadgeManager.addBadge(badge);
    }
}
