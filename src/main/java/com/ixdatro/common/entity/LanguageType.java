package com.ixdatro.common.entity;

import java.util.Locale;

/**
 * Languages the app offers. The code is what the server is told in each request.
 */
public enum LanguageType {
    CHINESE(Locale.SIMPLIFIED_CHINESE, "zh_CN"),
    ENGLISH(Locale.US, "en_US"),
    MALAY(new Locale("ms", "MY"), "ms_MY");

    private final Locale locale;
    private final String code;

    LanguageType(Locale locale, String code) {
        this.locale = locale;
        this.code = code;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getCode() {
        return code;
    }

    /**
     * The type of a saved name or code; null for anything else.
     */
    public static LanguageType of(String value) {
        if (value == null) {
            return null;
        }
        for (LanguageType type : values()) {
            if (type.name().equals(value) || type.code.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
