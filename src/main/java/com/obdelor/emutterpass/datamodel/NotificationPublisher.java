/*
 * Receives the alarm broadcasts set by NotificationModel.scheduleAlarm and posts the notification
 * each carries under its id, registering the default channel first so a notification built for
 * that channel can be shown.
 */
package com.obdelor.emutterpass.datamodel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdelor.emutterpass.R;

public class NotificationPublisher extends BroadcastReceiver {
    /**
     * These keys and the channel id must match what NotificationModel writes and builds with.
     */
    public static String notificationIdExtra = "notification-id";
    public static String notificationExtra = "notification";
    public static String defaultChannelId = "default";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // make sure notification channel is created
        NotificationChannel c = new NotificationChannel(defaultChannelId, context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        c.setDescription(context.getString(R.string.notification_channel_description));
        m.createNotificationChannel(c);

        // show notification
        Notification notification = intent.getParcelableExtra(notificationExtra);
        // A missing id falls back to 0.
        int id = intent.getIntExtra(notificationIdExtra, 0);
        m.notify(id, notification);
    }

}
