/*
 * Shows a pickup reminder notification when a reminder broadcast arrives. onReceive copies the
 * time, id and order number from the intent into public fields, then passes them to
 * NotificationHelper.showNotification on a fixed channel and sound.
 */
package com.norladex.toBuyStore.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norladex.toBuyStore.R;

import app.ui.NotificationHelper;

import org.json.JSONObject;

public class ReminderReceiver extends BroadcastReceiver {

    public String orderNo;
    public String reminderTime;
    public int reminderId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing string extras come back null and a missing id falls back to 0.
        reminderTime = intent.getStringExtra("reminder_time");
        reminderId = intent.getIntExtra("reminder_id", 0);
        orderNo = intent.getStringExtra("orderNo");

        NotificationHelper notiHelper = new NotificationHelper(context);

        // The notification text is the notification_text resource, formatted with the reminder
        // time first and the order number second; the reminder id is passed alongside it.
        notiHelper.showNotification(
                "PICKUP_REMIND_CHANNEL1",
                String.format(context.getString(R.string.notification_text),  reminderTime, orderNo) , reminderId, null,
                "",
                "NOTIFICATION_SOUND_PICKUP_REMIND",
                true,
                new JSONObject(),
                null
                );
    }
}
