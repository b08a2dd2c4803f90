package com.ixdatro.common.util.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The unread count on the launcher icon. The count is kept here and sent to launchers that take
 * the BADGE_COUNT_UPDATE broadcast; push notifications carry it too (PushNotifier).
 */
public class BadgeUtil {
    private static final String PREFS = "push_badge";
    private static final String KEY_COUNT = "count";

    public static int getBadgeCount(Context context) {
        return prefs(context).getInt(KEY_COUNT, 0);
    }

    /**
     * Sets the count; below zero counts as zero.
     */
    public static void setBadgeCount(Context context, int count) {
        count = Math.max(0, count);
        prefs(context).edit().putInt(KEY_COUNT, count).apply();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        if (launcher != null) {
            intent.putExtra("badge_count_class_name", launcher.getClassName());
        }
        context.sendBroadcast(intent);
    }

    public static void addBadgeCount(Context context, int count) {
        setBadgeCount(context, getBadgeCount(context) + count);
    }

    /**
     * A push added count unread items.
     */
    public static void update(Context context, int count) {
        addBadgeCount(context, count);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
