package com.ixdatro.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.util.language.LanguageUtil;

/**
 * Soft keyboard helpers, the app-wide debug switches and the current language for code that has no
 * Context at hand.
 */
public class InputUtil {
    /**
     * Logs HTTP traffic when true.
     */
    public static Boolean debug = Boolean.FALSE;

    /**
     * Switched on by the hidden tap sequence in the settings screen; LogUtil and ErrorLogger print
     * while it is on.
     */
    public static boolean debugLogEnabled = false;

    private InputUtil() {
    }

    /**
     * Called when a screen is created: with hideOnStart the keyboard does not pop up by itself when
     * the screen opens, even if an input field takes the focus.
     */
    public static void init(Activity activity, boolean hideOnStart) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        int mode = window.getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
        mode |= hideOnStart ? WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
        window.setSoftInputMode(mode);
    }

    /**
     * Hides the keyboard of the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, focus);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    /**
     * Shows the keyboard for the focused view of the activity, or for whatever window has the focus
     * (a dialog) when the context is not an activity with a focused view.
     */
    @SuppressWarnings("deprecation")
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The app's language (see LanguageUtil.getLanguage).
     */
    public static LanguageType getLanguageType() {
        return LanguageUtil.getLanguage(CommonApplication.getContext());
    }

    /**
     * The language as it is saved now, read again after a settings screen may have changed it.
     */
    public static LanguageType getSavedLanguage() {
        return getLanguageType();
    }

    /**
     * The language code the server is told, e.g. "en_US".
     */
    public static String getLanguage() {
        return getLanguageType().getCode();
    }
}
