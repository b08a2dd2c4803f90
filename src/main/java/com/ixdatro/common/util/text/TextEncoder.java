package com.ixdatro.common.util.text;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Turns a text into a form safe for keys and file names (URL-safe Base64 of its UTF-8 bytes, on one
 * line); the same text always gives the same result.
 */
public class TextEncoder {

    private TextEncoder() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }
}
