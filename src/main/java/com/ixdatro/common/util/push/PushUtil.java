package com.ixdatro.common.util.push;

import android.content.Context;

/**
 * Push clean-up on logout and the launcher badge.
 */
public class PushUtil {

    /**
     * Removes every push notification and the badge.
     */
    public static void clear(Context context) {
        PushNotifier.clearAll(context);
        BadgeUtil.setBadgeCount(context, 0);
    }

    public static void setBadgeCount(Context context, int count) {
        BadgeUtil.setBadgeCount(context, count);
    }
}
