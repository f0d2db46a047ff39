/*
 * Exercises the app's push handling under Robolectric: most tests build a push message, hand it to
 * Host.push, drain the main looper, then check the shadow NotificationManager, the local refresh
 * broadcasts and the nav-drawer badge set in preferences. signIn runs before each test: it signs
 * in, gives BadgeManager the application context and registers the receiver that collects the two
 * order-refresh actions. Other tests start DeleteNotificationService with a notification's dismiss
 * intent, fire an AlarmManager reminder by hand, open MainActivity with a notification's tap
 * intent, and call onNewToken on the messaging service. Work that runs off the main thread is
 * awaited with bounded polling loops, then asserted once more.
 */
package com.norladex.toBuyStore.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.reminders.ReminderReceiver;
import com.norladex.toBuyStore.service.DeleteNotificationService;
import com.norladex.toBuyStore.utils.BadgeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.delivery2.DeliveryUtils;
import app.net.http.PrefsHelper;
import launcher.Host;
import launcher.Session;

/** Pushes: which notify (with their sound and badge) and refresh the order list, reminders, badges cleared on dismiss. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class PushNotificationTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver registered in signIn with each UPDATE_GET_ORDER or UPDATE_ALL_ORDER
     * local broadcast, in arrival order. JUnit builds a new instance for each test, so the list
     * starts empty every time and index 0 is that test's first refresh.
     */
    final List<Intent> broadcasts = new ArrayList<>();
    NotificationManager notifications;

    @Before
    public void signIn() throws Exception {
        // the library provider the device starts with the app, which Picasso.get() takes its context from
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Session.signIn(app);
        BadgeManager.context = app;
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("UPDATE_GET_ORDER");
        filter.addAction("UPDATE_ALL_ORDER");
        // The receiver is registered on LocalBroadcastManager, so only in-process local broadcasts
        // of these actions are recorded, not system-wide ones.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    void push(String type, String alert, String sound, JSONObject data) throws Exception {
        // data is embedded as JSON text rather than as a nested object; the tests read PUSH_DATA
        // back with new JSONObject(...).
        JSONObject message = new JSONObject().put("message", type).put("alert", alert).put("data", data.toString());
        // A null sound leaves the key out. Any other value, empty included, is sent as given,
        // which the silent-channel test relies on.
        if (sound != null) message.put("sound", sound);
        new Host().push(message);
        // Runs the work queued on the main looper, so notifications and local broadcasts posted by
        // the push exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean badge(BadgeManager.NavBadge badge) {
        // True when the drawer-badge string set in preferences holds this badge's pref string.
        return PrefsHelper.getStringSet(app, "PREF_NAV_DRAWER_BADGE").contains(badge.getPrefString());
    }

    @Test
    public void aNewOrderPushNotifiesWithItsSoundRefreshesTheListAndOpensTheOrder() throws Exception {
        push("TOBUYORDER_TOBUYSTORE_NEW_ORDER", "您有一筆新訂單", "sound01.wav", new JSONObject().put("toBuyOrderId", "order01"));

        // 3 is the id the new-order notification is expected to use; the tap intent below carries
        // the same 3 as PUSH_ACTION.
        Notification n = shadowOf(notifications).getNotification(3);
        assertEquals("NEW_ORDER_CHANNEL1", n.getChannelId());
        assertEquals("您有一筆新訂單", shadowOf(n).getContentText().toString());
        // The channel's sound URI must end in the raw resource id of sound01, so the push's
        // sound01.wav is expected to resolve to R.raw.sound01.
        assertTrue(notifications.getNotificationChannel("NEW_ORDER_CHANNEL1").getSound().toString().endsWith("/" + R.raw.sound01));
        assertEquals("UPDATE_GET_ORDER", broadcasts.get(0).getAction());
        assertEquals("order01", new JSONObject(broadcasts.get(0).getStringExtra("PUSH_DATA")).getString("toBuyOrderId"));
        assertTrue(badge(BadgeManager.NavBadge.ORDER_MANAGEMENT));

        // The first intent packed into the notification's content PendingIntent, i.e. what a tap
        // would launch.
        Intent tap = shadowOf(n.contentIntent).getSavedIntents()[0];
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(3, tap.getIntExtra("PUSH_ACTION", 0));
        assertEquals("order01", new JSONObject(tap.getStringExtra("PUSH_DATA")).getString("toBuyOrderId"));
    }

    @Test
    public void aNewOrderPushWithoutSoundGoesToTheSilentChannel() throws Exception {
        push("TOBUYORDER_TOBUYSTORE_NEW_ORDER", "您有一筆新訂單", "", new JSONObject());
        assertEquals("SILENT_NEW_ORDER_CHANNEL1", shadowOf(notifications).getNotification(3).getChannelId());
        // A silent channel has no sound at all, not merely a different one.
        assertNull(notifications.getNotificationChannel("SILENT_NEW_ORDER_CHANNEL1").getSound());
    }

    /** Status changes refresh the list without notifying; unknown types and logged-out devices get nothing. */
    @Test
    public void onlySomePushTypesNotify() throws Exception {
        push("TOBUYORDER_TOBUYSTORE_HANDLING", "製作中", null, new JSONObject());
        push("TOBUYORDER_TOBUYSTORE_SHIPPING", "配送中", null, new JSONObject());
        push("SOMETHING_NEW", "?", null, new JSONObject());
        // Handling and shipping each send one refresh, and the unknown type sends none, giving 2.
        // None of the three posts a notification.
        assertEquals(2, broadcasts.size());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        push("SYSTEMNOTICE_COMMON_STORE", "新公告", null, new JSONObject());
        assertEquals("SYSTEM_CHANNEL1", shadowOf(notifications).getNotification(11).getChannelId());
        assertTrue(badge(BadgeManager.NavBadge.ORDER_ANNOUNCE));

        // Blanking the LoginUser preference makes the device look signed out for the next push.
        PrefsHelper.putString(app, "LoginUser", "");
        push("TOBUYSTORE_NEW_BILL", "新帳單", null, new JSONObject());
        // Nothing is posted under 10, the id a new-bill push uses when signed in (see the dismiss
        // test).
        assertNull(shadowOf(notifications).getNotification(10));
    }

    @Test
    public void dismissingABadgedNotificationClearsItsDrawerBadge() throws Exception {
        push("TOBUYSTORE_NEW_BILL", "有新的帳單產生", null, new JSONObject());
        assertTrue(badge(BadgeManager.NavBadge.ORDER_FINANCES));

        // The deleteIntent fires when the notification is swiped away; its saved intent must
        // target DeleteNotificationService.
        Intent dismissed = shadowOf(shadowOf(notifications).getNotification(10).deleteIntent).getSavedIntent();
        assertEquals(DeleteNotificationService.class.getName(), dismissed.getComponent().getClassName());
        // Creates the service and delivers the dismissed intent, as the system would when the
        // deleteIntent fires.
        Robolectric.buildService(DeleteNotificationService.class, dismissed).create().startCommand(0, 1);
        // the service works on its own thread
        for (int i = 0; i < 100 && badge(BadgeManager.NavBadge.ORDER_FINANCES); i++) Thread.sleep(20);
        // The loop above waits at most 100 × 20 ms = 2 s. If the badge is still set by then, this
        // assertion fails.
        assertFalse(badge(BadgeManager.NavBadge.ORDER_FINANCES));
    }

    static PendingIntent reminder(Context app, String orderNo) {
        // The request code is parsed from the order number. Since Intent equality ignores extras,
        // the two orders of the reminder test need different codes, or the second set() would
        // replace the first alarm and the count of 1 would not hold.
        return PendingIntent.getBroadcast(app, DeliveryUtils.parseNumberAfterPrefix(orderNo),
                new Intent(app, ReminderReceiver.class).putExtra("reminder_time", "12:30").putExtra("orderNo", orderNo)
                        .putExtra("reminder_id", 77), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** The order list's pick-up reminder fires as a notification; a refund push cancels it. */
    @Test
    public void thePickUpReminderFiresUnlessARefundCancelsIt() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Both alarms are a minute ahead, so neither fires unless sent by hand.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, reminder(app, "A0301001"));
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, reminder(app, "A0302001"));

        push("TOBUYORDER_TOBUYSTORE_REFUNDING", "退款申請", null, new JSONObject().put("orderNo", "A0302001"));
        // The refund push for A0302001 must cancel just that order's alarm, leaving A0301001's.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Sending the remaining alarm's PendingIntent delivers its broadcast to ReminderReceiver
        // at once; idling then lets the receiver post.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // 77 is the reminder_id extra set in reminder(), expected back as the notification id.
        Notification n = shadowOf(notifications).getNotification(77);
        assertEquals("PICKUP_REMIND_CHANNEL1", n.getChannelId());
        assertEquals(app.getString(R.string.notification_text, "12:30", "A0301001"), shadowOf(n).getContentText().toString());
    }

    /** Opens the main screen as a tap on the notification would, until its container shows a fragment of this class. */
    static void openUntil(Intent tap, Class<?> shown, java.util.function.BooleanSupplier done) throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, tap).setup();
        java.util.function.BooleanSupplier there = () -> shown.isInstance(screen.get().getSupportFragmentManager().findFragmentById(R.id.container)) && done.getAsBoolean();
        // Each round advances the looper clock by 100 ms and sleeps 10 ms for background work: at
        // most 100 rounds, about 10 s of looper time.
        for (int i = 0; i < 100 && !there.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checked once more so a timeout fails here rather than passing silently.
        assertTrue(there.getAsBoolean());
        // Tears the activity down so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    /** Tapping a notice's notification opens the main screen on the notice list. */
    @Test
    public void aNoticePushOpensTheNoticeListWhenTapped() throws Exception {
        push("SYSTEMNOTICE_COMMON_STORE", "新公告", null, new JSONObject());
        // done is always true here, so only the fragment shown in the container decides.
        openUntil(shadowOf(shadowOf(notifications).getNotification(11).contentIntent).getSavedIntents()[0],
                app.promotion.ui.SystemNoticeFragment.class, () -> true);
    }

    /** Tapping a new order's notification opens the order list, and a push that asks for it logs the click. */
    @Test
    public void aNewOrderPushOpensTheOrderListAndLogsTheClick() throws Exception {
        push("TOBUYORDER_TOBUYSTORE_NEW_ORDER", "您有一筆新訂單", "sound01.wav",
                new JSONObject().put("toBuyOrderId", "order01").put("isSendClickLog", true));
        // The in-memory server the app calls; its pushContentClickLogs collection gains an entry
        // when the click is logged.
        backend.Backend server = Host.backend();
        // Waits for both the order-tabs fragment and at least one click log, since the log request
        // may finish after the fragment appears.
        openUntil(shadowOf(shadowOf(notifications).getNotification(3).contentIntent).getSavedIntents()[0],
                app.order.tabs.OrderTabsFragment.class, () -> server.list("pushContentClickLogs").size() > 0);
        JSONObject log = server.list("pushContentClickLogs").get(0);
        assertEquals("user01", log.getString("user"));
        // The push data sits nested one level deeper, under data.data.
        assertEquals("order01", log.getJSONObject("data").getJSONObject("data").getString("toBuyOrderId"));
    }

    /** A new push token is registered as this device's installation of the signed-in user, and kept. */
    @Test
    public void aNewTokenIsRegisteredAsThisDevicesInstallation() throws Exception {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-01");
        // Polls up to 300 rounds of 20 ms looper time plus a 10 ms sleep, until the token
        // preference is no longer empty.
        for (int i = 0; i < 300 && PrefsHelper.getString(app, "PREF_FCM_TOKEN").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals("fcm-token-01", PrefsHelper.getString(app, "PREF_FCM_TOKEN"));
        // first() compares values as text and gives null when no installation has the token, which
        // would fail the next line.
        JSONObject installation = Host.backend().first("installations", "deviceToken", "fcm-token-01");
        assertEquals("user01", installation.getString("user"));
        // The installation's objectId must be the one stored locally under
        // PREF_FCM_INSTALLATION_ID.
        assertEquals(installation.getString("objectId"), PrefsHelper.getString(app, "PREF_FCM_INSTALLATION_ID"));
    }
}
