package com.ixdatro.common.util;

import android.util.Log;

/**
 * Debug log of the app, printed only while debug logging is switched on (InputUtil.debugLogEnabled
 * or InputUtil.debug).
 */
public class LogUtil {
    private static final String TAG = "Mula";

    private LogUtil() {
    }

    static boolean enabled() {
        return InputUtil.debugLogEnabled || Boolean.TRUE.equals(InputUtil.debug);
    }

    public static void print(String message) {
        if (enabled()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void printException(Throwable e) {
        if (enabled()) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
