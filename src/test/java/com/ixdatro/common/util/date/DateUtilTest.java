/*
 * Exercises DateUtil on server-style timestamps and LanguageUtil on the app locale, under
 * Robolectric with CommonApplication. The first test covers formatting and parsing, unparseable
 * input, a fallback date, and strict versus inclusive comparison. The second shows a saved
 * language choice overriding the system default.
 */
package com.ixdatro.common.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.language.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class DateUtilTest {

    @Test
    public void serverTimesFormatParseAndCompare() {
        Date date = DateUtil.parse("2024-03-05 09:07:30");
        assertEquals("2024-03-05 09:07", DateUtil.format(date, "yyyy-MM-dd HH:mm"));
        // A timestamp without seconds must parse to the same instant as one with zero seconds, so
        // both patterns are accepted.
        assertEquals(DateUtil.parse("2024-03-05 09:07:00"), DateUtil.parse("2024-03-05 09:07"));
        // Text in neither pattern gives null rather than an exception.
        assertNull(DateUtil.parse("05/03/2024 now"));
        Date fallback = new Date(0);
        assertSame(fallback, DateUtil.parseDate("", fallback));

        // An appointment must be later than now + 30 min; the same second is not "after".
        assertTrue(DateUtil.isAfter("2024-03-05 10:00:01", "2024-03-05 10:00:00"));
        assertFalse(DateUtil.isAfter("2024-03-05 10:00:00", "2024-03-05 10:00:00"));
        // Unlike isAfter, compareTime accepts equal times, and it returns false instead of
        // throwing when the first string cannot be parsed.
        assertTrue(DateUtil.compareTime("2024-03-05 10:00:00", "2024-03-05 10:00:00"));
        assertFalse(DateUtil.compareTime("not a date", "2024-03-05 10:00:00"));
    }

    @Test
    public void languageFollowsTheSystemUntilTheUserPicksOne() {
        Context context = RuntimeEnvironment.getApplication();
        // Before anything is saved, getLanguage follows the default locale: simplified Chinese
        // maps to CHINESE and French to ENGLISH.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals(LanguageType.CHINESE, LanguageUtil.getLanguage(context));
        Locale.setDefault(Locale.FRANCE);
        assertEquals(LanguageType.ENGLISH, LanguageUtil.getLanguage(context));

        // Once set, the stored choice wins over the default locale and is expected on the
        // context's resource configuration and in InputUtil's locale string.
        LanguageUtil.setLanguage(context, LanguageType.MALAY);
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals(LanguageType.MALAY, LanguageUtil.getLanguage(context));
        assertEquals("ms", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ms_MY", InputUtil.getLanguage());
    }
}
