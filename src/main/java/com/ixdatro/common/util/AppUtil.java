package com.ixdatro.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.drawable.DrawableCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Amount formatting, app and device information and a few screen helpers.
 */
public class AppUtil {
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private AppUtil() {
    }

    /**
     * The amount with two decimals, rounded half up: 12.5 gives "12.50". Null or text that is not a
     * number gives "0.00".
     */
    public static String formatMoney(Object value) {
        BigDecimal decimal = toDecimal(value);
        return (decimal == null ? BigDecimal.ZERO : decimal).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoney(double value) {
        return formatMoney((Object) value);
    }

    public static String formatMoney(String value) {
        return formatMoney((Object) value);
    }

    /**
     * As formatMoney, but a missing or non-numeric value gives defaultValue.
     */
    public static String formatMoney(Object value, String defaultValue) {
        BigDecimal decimal = toDecimal(value);
        return decimal == null ? defaultValue : decimal.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * At most two decimals and no trailing zeros: 12.50 gives "12.5", 3.0 gives "3".
     */
    public static String formatMoneyPlain(Object value) {
        return formatDecimal(value);
    }

    /**
     * A price with two decimals, as formatMoney.
     */
    public static String formatPrice(Object value) {
        return formatMoney(value);
    }

    public static String formatPrice(double value) {
        return formatMoney((Object) value);
    }

    public static String formatPrice(String value) {
        return formatMoney((Object) value);
    }

    /**
     * At most two decimals, rounded half up, without trailing zeros: "1.5" stays "1.5", 2.456 gives
     * "2.46", "3.0" gives "3". Null or non-numeric gives "0".
     */
    public static String formatDecimal(Object value) {
        BigDecimal decimal = toDecimal(value);
        if (decimal == null) {
            return "0";
        }
        BigDecimal scaled = decimal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (scaled.scale() < 0) {
            scaled = scaled.setScale(0);
        }
        return scaled.toPlainString();
    }

    public static String formatDecimal(double value) {
        return formatDecimal((Object) value);
    }

    public static String formatDecimal(String value) {
        return formatDecimal((Object) value);
    }

    /**
     * The number in the text, for JSON; 0 when it is not a number.
     */
    public static Number parseNumber(String value) {
        BigDecimal decimal = toDecimal(value);
        return decimal == null ? BigDecimal.ZERO : decimal;
    }

    /**
     * Drops the given trailing character from the decimals, and the point when nothing is left:
     * trimNumber("5.0", "0") gives "5", "12.50" gives "12.5"; a whole number is kept as it is.
     */
    public static String trimNumber(String number, String trailing) {
        if (number == null || !number.contains(".") || TextUtils.isEmpty(trailing)) {
            return number;
        }
        String result = number;
        while (result.endsWith(trailing)) {
            result = result.substring(0, result.length() - trailing.length());
        }
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    /**
     * The app's version name, e.g. "1.2.0"; empty when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Maker, model and Android version of the device, sent with a login.
     */
    public static String getPhoneInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    /**
     * True while a network connection is up.
     */
    @SuppressWarnings("deprecation")
    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        InputUtil.hideKeyboard(activity);
    }

    /**
     * Hides the keyboard when the context is an activity; other contexts have no window to ask.
     */
    public static void closeKeyboard(Context context) {
        if (context instanceof Activity) {
            InputUtil.hideKeyboard((Activity) context);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * The drawable tinted with the colour; the drawable is mutated so other users of the same
     * resource keep their colour.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    private static BigDecimal toDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return null;
            }
            return new BigDecimal(String.valueOf(value));
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
