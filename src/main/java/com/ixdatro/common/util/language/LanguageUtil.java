package com.ixdatro.common.util.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.ixdatro.common.entity.LanguageType;

import java.util.Locale;

/**
 * The app's language: the one the user picked, saved in preferences, or else the one that fits
 * the system language (Chinese, Malay, and English for every other language).
 */
public class LanguageUtil {
    private static final String PREFS = "language_settings";
    private static final String KEY_LANGUAGE = "language";

    private LanguageUtil() {
    }

    /**
     * The language in use; never null.
     */
    public static LanguageType getLanguage(Context context) {
        LanguageType saved = getSavedLanguage(context);
        return saved != null ? saved : fromLocale(Locale.getDefault());
    }

    public static LanguageType getLanguageType(Context context) {
        return getLanguage(context);
    }

    /**
     * The language the user picked, or null when none was picked yet.
     */
    public static LanguageType getSavedLanguage(Context context) {
        if (context == null) {
            return null;
        }
        return LanguageType.of(prefs(context).getString(KEY_LANGUAGE, null));
    }

    /**
     * Saves the choice and applies it to the given context and to the application, so screens
     * opened from now on show it. Open screens keep their text until they are rebuilt.
     */
    public static void setLanguage(Context context, LanguageType type) {
        prefs(context).edit().putString(KEY_LANGUAGE, type.name()).apply();
        applyLanguage(context, type);
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            applyLanguage(app, type);
        }
    }

    /**
     * Switches the resources of the context to the language.
     */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(Context context, LanguageType type) {
        Locale locale = type.getLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * For attachBaseContext: the context with the app's language in its configuration.
     */
    public static Context attachLanguage(Context base) {
        LanguageType type = getLanguage(base);
        Locale locale = type.getLocale();
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return base.createConfigurationContext(config);
    }

    public static boolean isChinese(Context context) {
        return getLanguage(context) == LanguageType.CHINESE;
    }

    static LanguageType fromLocale(Locale locale) {
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            return LanguageType.CHINESE;
        }
        if ("ms".equals(language)) {
            return LanguageType.MALAY;
        }
        return LanguageType.ENGLISH;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
