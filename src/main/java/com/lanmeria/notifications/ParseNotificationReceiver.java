/*
 * Turns an incoming Parse push broadcast into a status-bar notification. onReceive parses the JSON
 * in the com.parse.Data extra, takes its message and url, and builds a notification that opens
 * WrapperWebActivity with that url. Every notification is posted with id 0, so a newer push
 * replaces one still shown.
 */
package com.lanmeria.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.lanmeria.R;
import com.lanmeria.WrapperWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseNotificationReceiver extends BroadcastReceiver {

    private static void generateNotification(Context context, String message, String url) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();

        Notification notification = createNotification(context, message, url, icon, when);
        showNotification(context, notification);
    }

    private static Notification createNotification(Context context, String message, String url, int icon, long when) {
        String title = context.getString(R.string.app_name);

        // CLEAR_TOP with SINGLE_TOP reuses a WrapperWebActivity already at the top of its task and
        // delivers the url extra as a new intent instead of stacking another copy.
        Intent notificationIntent = new Intent(context, WrapperWebActivity.class);
        notificationIntent.putExtra("url", url);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification notification = new Notification(icon, message, when);

        notification.setLatestEventInfo(context, title, message, intent);
        // Auto-cancel removes the notification once it is tapped; the sound is the device's
        // default notification tone.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return notification;
    }

    private static void showNotification(Context context, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing message or url field, or malformed JSON, raises JSONException, and the
            // push is dropped with no notification.
            JSONObject notification = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            generateNotification(context, notification.getString("message"), notification.getString("url"));
        } catch (JSONException e) {
        }
    }
}
