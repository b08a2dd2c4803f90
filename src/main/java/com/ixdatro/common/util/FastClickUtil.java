/*
 * Throttles clicks app-wide with one static timestamp: a call within 500 ms of the last accepted
 * click returns true and is not recorded.
 */
package com.ixdatro.common.util;

public class FastClickUtil {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: clicks at 1000 and 1300 ms give false then true, and a click at 1600 is 600 ms
        // after the accepted one, so it returns false. A zero gap also counts as not fast.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
