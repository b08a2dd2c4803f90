package com.ixdatro.common.util.text;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixdatro.common.R;
import com.ixdatro.common.util.toast.ToastUtil;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed. The check... / has... / is...(Context, ...) forms show a toast
 * when the input fails; the String forms only answer.
 */
public class TextUtil {
    /**
     * Characters not taken in names, addresses and remarks (markup and quoting characters).
     */
    private static final String ILLEGAL_CHARS = "<>\"'\\`|{}[]^~";
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    private TextUtil() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isOverLength(String text, int maxLength) {
        return text != null && text.length() > maxLength;
    }

    public static boolean exceedsLength(String text, int maxLength) {
        return isOverLength(text, maxLength);
    }

    /**
     * True when the text cannot be taken: it is whitespace only, or holds an emoji (any character
     * outside the basic plane) or one of the characters < > " ' \ ` | { } [ ] ^ ~. Empty text is not
     * illegal.
     */
    public static boolean containsIllegalChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (text.trim().isEmpty()) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isIllegalChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for half of an emoji (or other character outside the basic plane) and for the
     * characters < > " ' \ ` | { } [ ] ^ ~.
     */
    public static boolean isIllegalChar(char c) {
        return Character.isSurrogate(c) || ILLEGAL_CHARS.indexOf(c) >= 0;
    }

    public static boolean containsIllegalChars(String text) {
        return containsIllegalChar(text);
    }

    public static boolean hasIllegalChar(String text) {
        return containsIllegalChar(text);
    }

    public static boolean hasInvalidChars(String text) {
        return containsIllegalChar(text);
    }

    public static boolean isIllegal(String text) {
        return containsIllegalChar(text);
    }

    public static boolean isIllegalText(String text) {
        return containsIllegalChar(text);
    }

    public static boolean isInvalid(String text) {
        return containsIllegalChar(text);
    }

    /**
     * The area code as the server takes it, without "+" and spaces: "+60" gives "60".
     */
    public static String formatAreaCode(String areaCode) {
        if (areaCode == null) {
            return "";
        }
        return areaCode.replace("+", "").replace(" ", "").trim();
    }

    public static String trimAreaCode(String areaCode) {
        return formatAreaCode(areaCode);
    }

    public static String stripPlusSign(String areaCode) {
        return formatAreaCode(areaCode);
    }

    /**
     * An ID number with all but its first and last four characters masked: "880101145678" gives
     * "8801****5678". Numbers of eight characters or fewer are masked after the first two.
     */
    public static String formatIdNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return "";
        }
        int length = idNumber.length();
        int head = length > 8 ? 4 : Math.min(2, length);
        int tail = length > 8 ? 4 : 0;
        StringBuilder sb = new StringBuilder(idNumber.substring(0, head));
        for (int i = head; i < length - tail; i++) {
            sb.append('*');
        }
        sb.append(idNumber.substring(length - tail));
        return sb.toString();
    }

    /**
     * True when the phone number fits the area code: Malaysia (60) 9 or 10 digits after an optional
     * leading 0, China (86) 11 digits starting with 1, elsewhere 5 to 15 digits.
     */
    public static boolean isPhoneNumber(String phone, String areaCode) {
        if (phone == null) {
            return false;
        }
        String number = phone.replace(" ", "").replace("-", "");
        if (!DIGITS.matcher(number).matches()) {
            return false;
        }
        String code = formatAreaCode(areaCode);
        if ("60".equals(code)) {
            if (number.startsWith("0")) {
                number = number.substring(1);
            }
            return number.length() == 9 || number.length() == 10;
        }
        if ("86".equals(code)) {
            return number.length() == 11 && number.startsWith("1");
        }
        return number.length() >= 5 && number.length() <= 15;
    }

    /**
     * True when the phone number is valid; else shows a toast and answers false.
     */
    public static boolean checkPhone(Context context, String phone, String areaCode) {
        if (isPhoneNumber(phone, areaCode)) {
            return true;
        }
        ToastUtil.show(context.getString(R.string.base_toast_phone_invalid));
        return false;
    }

    public static boolean isValidPhone(Context context, String phone, String areaCode) {
        return checkPhone(context, phone, areaCode);
    }

    public static boolean isPhoneValid(Context context, String phone, String areaCode) {
        return checkPhone(context, phone, areaCode);
    }

    public static boolean checkPhoneAndCode(Context context, String phone, String areaCode) {
        return checkPhone(context, phone, areaCode);
    }

    /**
     * True when the password is 6 to 16 letters or digits; else shows a toast and answers false.
     */
    public static boolean checkPassword(Context context, String password) {
        if (password != null && PASSWORD.matcher(password).matches()) {
            return true;
        }
        ToastUtil.show(context.getString(R.string.base_toast_password_invalid));
        return false;
    }

    /**
     * True (with a toast) when any of the fields is empty or whitespace only.
     */
    public static boolean isEmpty(Context context, TextView... fields) {
        for (TextView field : fields) {
            if (field == null || isBlank(field.getText().toString())) {
                ToastUtil.show(context.getString(R.string.base_toast_input_empty));
                return true;
            }
        }
        return false;
    }

    public static boolean checkEmpty(Context context, TextView field) {
        return isEmpty(context, field);
    }

    public static boolean hasEmptyField(Context context, TextView[] fields) {
        return isEmpty(context, fields);
    }

    public static boolean isAnyEmpty(Context context, TextView[] fields) {
        return isEmpty(context, fields);
    }

    public static boolean anyEmpty(Context context, TextView first, TextView second) {
        return isEmpty(context, first, second);
    }

    public static boolean hasEmpty(Context context, TextView first, TextView second) {
        return isEmpty(context, first, second);
    }

    public static boolean checkInputEmpty(Context context, TextView... fields) {
        return isEmpty(context, fields);
    }

    /**
     * True (with a toast) when any field is empty or holds characters that are not allowed.
     */
    public static boolean checkInvalid(Context context, TextView[] fields) {
        if (isEmpty(context, fields)) {
            return true;
        }
        for (TextView field : fields) {
            if (containsIllegalChar(field.getText().toString())) {
                ToastUtil.show(context.getString(R.string.base_toast_illegal_char));
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the address of a link tapped in text from fromHtml.
     */
    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    /**
     * The HTML as styled text whose links call the listener instead of opening a browser (the
     * TextView needs LinkMovementMethod for taps to reach them).
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html, OnLinkClickListener listener) {
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            final String url = span.getURL();
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onLinkClick(url);
                    }
                }
            }, start, end, flags);
        }
        return builder;
    }
}
