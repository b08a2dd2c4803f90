package com.ixdatro.common.util;

import android.util.Log;

/**
 * Records errors. They always go to the error log; debug lines only while debug logging is on.
 */
public class ErrorLogger {
    private static final String TAG = "MulaError";

    private ErrorLogger() {
    }

    public static void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(Throwable e) {
        if (e != null) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    public static void debug(String message) {
        if (LogUtil.enabled()) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
