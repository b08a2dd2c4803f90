package com.ixdatro.common.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixdatro.common.CommonApplication;

/**
 * Short toasts from anywhere: shown on the main thread with the application context, and a new
 * toast replaces the one still showing. Empty text shows nothing.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(() -> showNow(text));
        }
    }

    /**
     * Shows the text of a string resource.
     */
    public static void show(int resId) {
        Context context = CommonApplication.getContext();
        if (context != null) {
            show(context.getString(resId));
        }
    }

    private static void showNow(CharSequence text) {
        Context context = CommonApplication.getContext();
        if (context == null) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        current.show();
    }
}
