package com.ixdatro.common.util.date;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss", also without seconds or time) and as the
 * screens show them.
 */
public class DateUtil {
    public static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static final String[] PATTERNS = {
            FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"};

    private DateUtil() {
    }

    /**
     * The date in the pattern, in the device's time zone and locale.
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * The date in any of the server's forms (the whole text must match); null when it is none of
     * them.
     */
    public static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * As parse, with defaultDate when the text is not a date.
     */
    public static Date parse(String text, Date defaultDate) {
        Date date = parse(text);
        return date != null ? date : defaultDate;
    }

    public static Date parseDate(String text, Date defaultDate) {
        return parse(text, defaultDate);
    }

    /**
     * The start of the span that ends at {@code end}: the date in the text, or {@code end} itself
     * (a span of zero) when the text is not a date. Callers take end minus its time.
     */
    public static Date diff(String start, Date end) {
        return parse(start, end);
    }

    /**
     * True when the first time is strictly later than the second; false when either is not a date.
     */
    public static boolean isAfter(String time, String other) {
        Date first = parse(time);
        Date second = parse(other);
        return first != null && second != null && first.after(second);
    }

    /**
     * True when startTime is not earlier than compareTime (the same second counts); false when
     * either is not a date.
     */
    public static boolean compareTime(String startTime, String compareTime) {
        Date first = parse(startTime);
        Date second = parse(compareTime);
        return first != null && second != null && !first.before(second);
    }
}
