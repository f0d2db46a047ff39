/*
 * Sets up the app's notification channels and posts notifications that open MainActivity with the
 * push data attached. On Android 8.0 and later, the constructor deletes the channels with the old
 * ids and creates replacements whose ids end in 1, each with its own importance and sound. This
 * matters because Android keeps a channel's sound once the channel exists, so changed settings
 * need new ids. showNotification picks a sound from soundType and a priority from the channel id.
 * It uses the action number as both notification id and PendingIntent request code, so a newer
 * notification with the same action replaces the old one. Both helper methods go through it with
 * the default sound and vibration.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.MainActivity;
import com.norladex.toBuyStore.service.DeleteNotificationService;
import com.norladex.toBuyStore.utils.BadgeManager;

import app.core.DebugLog;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationHelper extends ContextWrapper  {

    /**
     * Cached by getNotificationManager; showNotification looks up its own manager instead.
     */
    public NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);

        // Channels exist only from API 26. On older versions no channel is made, and the builder's
        // own sound, vibration and priority take effect.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            Uri default_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Shared attributes mark every channel sound as a notification sound.
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // The old-id channels are removed each time a helper is constructed; after the first
            // removal these calls find nothing to delete.
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_NEW_ORDER);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_SILENT_NEW_ORDER);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_REFUNDING_ORDER);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_CHECK_SERVICE);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_SYSTEM);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_ABOUT_ORDER);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_PICKUP_REMIND);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_INVITED_ACTIVITY);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS);
            getNotificationManager().deleteNotificationChannel(NotificationHelper.CHANNEL_TEST_PUSH);

            // Recreating an existing channel id changes only its name and description. The sound
            // and importance set here therefore apply only when the channel is first made.
            NotificationChannel newOrderChannel = new NotificationChannel(NotificationHelper.CHANNEL_NEW_ORDER1,
                    this.getString(R.string.notification_channel_new_order), NotificationManager.IMPORTANCE_HIGH);

            // The sound is a raw resource, addressed by an android.resource URI built from the
            // package name and resource id.
            newOrderChannel.setSound(
                    Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound01),
                    attributes
            );

            getNotificationManager().createNotificationChannel(newOrderChannel);


            NotificationChannel silentNewOrderChannel = new NotificationChannel(NotificationHelper.CHANNEL_SILENT_NEW_ORDER1,
                    this.getString(R.string.notification_channel_silent_new_order), NotificationManager.IMPORTANCE_LOW);

            // A null sound together with low importance makes this channel silent.
            silentNewOrderChannel.setSound(null, attributes);

            getNotificationManager().createNotificationChannel(silentNewOrderChannel);


            NotificationChannel refundingOrderChannel = new NotificationChannel(NotificationHelper.CHANNEL_REFUNDING_ORDER1,
                    this.getString(R.string.notification_channel_refunding_order), NotificationManager.IMPORTANCE_HIGH);

            refundingOrderChannel.setSound(
                    Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound02),
                    attributes
            );

            getNotificationManager().createNotificationChannel(refundingOrderChannel);


            NotificationChannel checkServiceChannel = new NotificationChannel(NotificationHelper.CHANNEL_CHECK_SERVICE1,
                    this.getString(R.string.notification_channel_check_service), NotificationManager.IMPORTANCE_HIGH);

            checkServiceChannel.setSound(
                    Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.open_store),
                    attributes
            );


            getNotificationManager().createNotificationChannel(checkServiceChannel);


            NotificationChannel systemChannel = new NotificationChannel(NotificationHelper.CHANNEL_SYSTEM1,
                    this.getString(R.string.notification_channel_system), NotificationManager.IMPORTANCE_HIGH);

            // The system, about-order and invited-activity channels all use the device's default
            // notification sound.
            systemChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);

            getNotificationManager().createNotificationChannel(systemChannel);


            NotificationChannel aboutOrderChannel = new NotificationChannel(NotificationHelper.CHANNEL_ABOUT_ORDER1,
                    this.getString(R.string.notification_channel_about_order), NotificationManager.IMPORTANCE_HIGH);

            aboutOrderChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);

            getNotificationManager().createNotificationChannel(aboutOrderChannel);


            NotificationChannel pickupRemindChannel = new NotificationChannel(NotificationHelper.CHANNEL_PICKUP_REMIND1,
                    this.getString(R.string.notification_channel_pickup_remind), NotificationManager.IMPORTANCE_HIGH);

            pickupRemindChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_courier_pickup), attributes);

            getNotificationManager().createNotificationChannel(pickupRemindChannel);


            NotificationChannel invitedActivityChannel = new NotificationChannel(NotificationHelper.CHANNEL_INVITED_ACTIVITY1,
                    this.getString(R.string.notification_channel_invited_activity_remind), NotificationManager.IMPORTANCE_HIGH);

            invitedActivityChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);

            getNotificationManager().createNotificationChannel(invitedActivityChannel);


            NotificationChannel orderExpectPickUpTimeMinusChannel = new NotificationChannel(NotificationHelper.CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS1,
                    this.getString(R.string.notification_channel_pickup_early), NotificationManager.IMPORTANCE_HIGH);

            orderExpectPickUpTimeMinusChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_pick_up_sooner), attributes);

            getNotificationManager().createNotificationChannel(orderExpectPickUpTimeMinusChannel);


            NotificationChannel orderExpectPickUpTimeFloatChannel = new NotificationChannel(NotificationHelper.CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS1,
                    this.getString(R.string.notification_channel_pickup_later), NotificationManager.IMPORTANCE_HIGH);

            orderExpectPickUpTimeFloatChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_pick_up_later), attributes);

            getNotificationManager().createNotificationChannel(orderExpectPickUpTimeFloatChannel);


            NotificationChannel testPushChannel = new NotificationChannel(NotificationHelper.CHANNEL_TEST_PUSH1,
                    this.getString(R.string.notification_channel_test_push), NotificationManager.IMPORTANCE_HIGH);

            // No sound is set, so this channel keeps the default notification sound.
            getNotificationManager().createNotificationChannel(testPushChannel);

        }
    }

    /**
     * Old channel ids, used only for deletion in the constructor. The ids ending in 1 below are
     * the ones that get created and matched in showNotification.
     */
    public static final String CHANNEL_NEW_ORDER = "NEW_ORDER_CHANNEL";
    public static final String CHANNEL_SILENT_NEW_ORDER = "SILENT_NEW_ORDER_CHANNEL";
    public static final String CHANNEL_REFUNDING_ORDER = "REFUNDING_ORDER_CHANNEL";
    public static final String CHANNEL_CHECK_SERVICE = "CHECK_SERVICE_CHANNEL";
    public static final String CHANNEL_SYSTEM = "SYSTEM_CHANNEL";
    public static final String CHANNEL_ABOUT_ORDER = "ABOUT_ORDER_CHANNEL";
    public static final String CHANNEL_PICKUP_REMIND = "PICKUP_REMIND_CHANNEL";
    public static final String CHANNEL_INVITED_ACTIVITY = "INVITED_ACTIVITY_CHANNEL";
    public static final String CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS = "ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS_CHANNEL";
    public static final String CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS = "ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS_CHANNEL";
    public static final String CHANNEL_TEST_PUSH = "TEST_PUSH_CHANNEL";

    public static final String CHANNEL_NEW_ORDER1 = "NEW_ORDER_CHANNEL1";
    public static final String CHANNEL_SILENT_NEW_ORDER1 = "SILENT_NEW_ORDER_CHANNEL1";
    public static final String CHANNEL_REFUNDING_ORDER1 = "REFUNDING_ORDER_CHANNEL1";
    public static final String CHANNEL_CHECK_SERVICE1 = "CHECK_SERVICE_CHANNEL1";
    public static final String CHANNEL_SYSTEM1 = "SYSTEM_CHANNEL1";
    public static final String CHANNEL_ABOUT_ORDER1 = "ABOUT_ORDER_CHANNEL1";
    public static final String CHANNEL_PICKUP_REMIND1 = "PICKUP_REMIND_CHANNEL1";
    public static final String CHANNEL_INVITED_ACTIVITY1 = "INVITED_ACTIVITY_CHANNEL1";
    public static final String CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS1 = "ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS_CHANNEL1";
    public static final String CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS1 = "ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS_CHANNEL1";
    public static final String CHANNEL_TEST_PUSH1 = "TEST_PUSH_CHANNEL1";

    /**
     * Fetches the system NotificationManager on first use and caches it; the constructor calls
     * this for each channel operation.
     */
    public final NotificationManager getNotificationManager() {

        if(notificationManager == null)
        {
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /**
     * Sends action as a broadcast within this process. When given, the push JSON goes along as a
     * string under PUSH_DATA. Receivers must register with LocalBroadcastManager for that action.
     */
    public void sendLocalBroadcast(Context context, String action, JSONObject pushMessage)
    {

        DebugLog.log("broadcast=" + action);

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent localIntent = new Intent(action);

        if(pushMessage != null)
        {
            localIntent.putExtra("PUSH_DATA", pushMessage.toString());
        }

        manager.sendBroadcast(localIntent);
    }


    /**
     * Posts one notification. soundType and shake act on the builder, which only applies before
     * Android 8.0, where channels take over. action is both the notification id and the request
     * code for the PendingIntents. fullPushMessage1 must not be null, since its string form is
     * always put into the extras.
     */
    public void showNotification(String channelId, String message, int action, JSONObject pushMessage, String category, String soundType, boolean shake, JSONObject fullPushMessage1, BadgeManager.NavBadge navBadge)
    {
        DebugLog.log("SHOW NOTIFICATION: " + message + ", " + action + "," + category);

        Uri alarmSound;

        // Any unlisted value, including the NOTIFICATION_SOUND_DEFAULT sent by the helpers below,
        // gets the default notification sound. A null soundType throws, because switching on a
        // String calls its hashCode.
        switch (soundType) {
            case "NOTIFICATION_SOUND_NEW_ORDER_PUSH":

                alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound01);
                break;
            case "NOTIFICATION_SOUND_ORDER_REFUNDING_PUSH":

                alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound02);
                break;
            case "NOTIFICATION_SOUND_CHECK_IS_SERVICE":

                alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.open_store);
                break;
            case "NOTIFICATION_SOUND_PICKUP_REMIND":

                alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_courier_pickup);
                break;
            case "NOTIFICATION_SOUND_ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS":

                alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_pick_up_sooner);
                break;
            case "NOTIFICATION_SOUND_ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS":

                alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_pick_up_later);
                break;
            case "NOTIFICATION_SOUND_SILENT":

                alarmSound = Uri.parse("");
                break;
            default:

                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                break;
        }

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Decoded again on every call and recycled at the end of this method.
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_app);

        // Auto-cancel removes the notification from the shade once it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.img_notify_logo);
        mBuilder.setContentTitle(this.getString(R.string.app_name));
        mBuilder.setContentText(message);
        mBuilder.setSound(alarmSound);
        mBuilder.setLargeIcon(icon);

        // Big text style with the full message
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        mBuilder.setStyle(bigTextStyle);

        // Accent color
        mBuilder.setColor(Color.DKGRAY);

        // Each known channel id ending in 1 maps to its own number, but only 11, the silent
        // channel, changes anything below. For example, CHANNEL_NEW_ORDER1 gives 0 and so high
        // priority. Unknown ids stay at -1 and also get high priority.
        int important = -1;

        switch (channelId) {
            case NotificationHelper.CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_MINUS1: {

                important = 8;
                break;
            }
            case NotificationHelper.CHANNEL_SYSTEM1: {

                important = 3;
                break;
            }
            case NotificationHelper.CHANNEL_NEW_ORDER1: {

                important = 0;
                break;
            }
            case NotificationHelper.CHANNEL_ABOUT_ORDER1: {

                important = 2;
                break;
            }
            case NotificationHelper.CHANNEL_ORDER_EXPECT_PICK_UP_TIME_FLOAT_PLUS1: {

                important = 7;
                break;
            }
            case NotificationHelper.CHANNEL_SILENT_NEW_ORDER1: {

                important = 11;
                break;
            }
            case NotificationHelper.CHANNEL_CHECK_SERVICE1: {

                important = 4;
                break;
            }
            case NotificationHelper.CHANNEL_INVITED_ACTIVITY1: {

                important = 6;
                break;
            }
            case NotificationHelper.CHANNEL_PICKUP_REMIND1: {

                important = 5;
                break;
            }
            case NotificationHelper.CHANNEL_TEST_PUSH1: {

                important = 9;
                break;
            }
            case NotificationHelper.CHANNEL_REFUNDING_ORDER1: {

                important = 1;
                break;
            }
            default: {

                important = -1;
                break;
            }
        }

        // Priority: high, or low for the silent channel
        if(important != 11)
        {
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        else
        {
            mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        }

        // The pattern starts with a 1000 ms wait, then alternates 1000 ms of vibration and 1000 ms
        // of pause.
        if(shake) {

            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        }

        // Tapping opens MainActivity in a fresh task, with the push action, data, category and
        // full message in its extras.
        Intent resultIntent = new Intent(this, MainActivity.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle bundleExtra = new Bundle();
        bundleExtra.putInt("PUSH_ACTION", action);

        if(pushMessage != null) {

            bundleExtra.putString("PUSH_DATA", pushMessage.toString());
        }
        else
        {
            // An empty string instead of a missing extra, so PUSH_DATA is always present for
            // MainActivity.
            bundleExtra.putString("PUSH_DATA", "");
        }

        bundleExtra.putString("PUSH_CATEGORY", category);

        bundleExtra.putString("PUSH_REMOTE_MESSAGE_DATA", fullPushMessage1.toString());

        resultIntent.putExtras(bundleExtra);

        // Clears any notification already showing under this id before the new one is posted under
        // it.
        notificationManager.cancel(action);

        // Build the content intent as a task stack, the way TaskStackBuilder does
        ArrayList<Intent> intentList = new ArrayList<>();
        // Only MainActivity goes on the stack, so intents ends up with length 1.
        intentList.add(resultIntent);

        if (intentList.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }

        Intent[] intents = intentList.toArray(new Intent[intentList.size()]);
        // The first intent is copied with NEW_TASK, CLEAR_TASK and TASK_ON_HOME, so pressing back
        // from MainActivity leads to the home screen.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same
        // request code. For example, two pushes with action 3 both open with the data of the later
        // one. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        mBuilder.setContentIntent(PendingIntent.getActivities(this, action, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null));

        // With a badge, dismissing the notification starts DeleteNotificationService with the
        // badge's page index. Because action is also the request code here, each action id has one
        // delete intent, updated to the latest page index.
        if(navBadge != null)
        {
            Intent deleteIntent = new Intent(this, DeleteNotificationService.class);

            deleteIntent.putExtra("NAV_PAGE_INDEX", navBadge.pageIndex);

            PendingIntent deletePendingIntent = PendingIntent.getService(this, action, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setDeleteIntent(deletePendingIntent);
        }

        notificationManager.notify(action, mBuilder.build());

        icon.recycle();
    }

    /**
     * Default sound and vibration, with no badge and so no delete intent.
     */
    public void showDefaultNotification(String channelId, String message, int action, JSONObject pushMessage, String category, JSONObject fullPushMessage1)
    {
        this.showNotification(channelId, message, action, pushMessage, category, "NOTIFICATION_SOUND_DEFAULT", true, fullPushMessage1, null);
    }

    /**
     * Same as showDefaultNotification, plus a delete intent carrying navBadge's page index.
     */
    public void showNotificationWithBadge(String channelId, String message, int action, JSONObject pushMessage, String category, JSONObject fullPushMessage1, BadgeManager.NavBadge navBadge) {

        this.showNotification(channelId, message, action, pushMessage, category, "NOTIFICATION_SOUND_DEFAULT", true, fullPushMessage1, navBadge);
    }
}
