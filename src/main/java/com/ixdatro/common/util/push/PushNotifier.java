/*
 * Posts each push as a notification under a caller-chosen id on one high-importance channel, and
 * cancels notifications by id or all at once. The tap intent carries the push's raw JSON;
 * ClickActivity rebuilds a PushMessage from it, so the PushHandler must be set by the time of the
 * tap, or the tap only closes the activity.
 */
package com.ixdatro.common.util.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/**
 * The Android notification of a push. A tap opens ClickActivity, which hands the push to
 * PushManager's handler (onNotificationClick) to open the right screen.
 */
public class PushNotifier {
    /**
     * Orders, messages and coupons share one notification; chat has its own.
     */
    public static final int ID_NOTICE = 1;
    public static final int ID_CHAT = 2;

    static final String CHANNEL_ID = "push";
    static final String EXTRA_MESSAGE = "push_message";

    /**
     * The id is both the notification id and the PendingIntent request code, so a later push with
     * the same id replaces the shown notification and its tap target.
     */
    public static void notify(Context context, PushMessage message, int id, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            // Runs on every push; creating a channel again with the same id does not reset an
            // importance the user has changed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, ClickActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message.toJson());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of a pending tap intent with the same request
        // code, so a tap opens the newest push, not the first.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent tap = PendingIntent.getActivity(context, id, intent, flags);

        // An icon of 0 means the app declares none; the builder then uses a system drawable.
        int icon = context.getApplicationInfo().icon;
        if (TextUtils.isEmpty(title)) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_more)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setNumber(BadgeUtil.getBadgeCount(context))
                .setAutoCancel(true)
                .setContentIntent(tap)
                .build();
        // setNumber took the badge count stored when this ran, so a badge changed afterwards is
        // not reflected here.
        manager.notify(id, notification);
    }

    public static void clear(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    public static void clearAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * Opened by a tap on a push notification: passes the push to the handler and closes.
     */
    public static class ClickActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String json = getIntent().getStringExtra(EXTRA_MESSAGE);
            PushManager.PushHandler handler = PushManager.getInstance().getHandler();
            if (json != null && handler != null) {
                handler.onNotificationClick(this, new PushMessage(json));
            }
            // Finishes even when nothing was handed on, so a tap never leaves an empty screen
            // open.
            finish();
        }
    }
}
