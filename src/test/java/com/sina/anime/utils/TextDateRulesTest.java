/*
 * Calls the static helpers in DateUtils, UrlTextUtils, UrlUtils and UuidManager with fixed inputs
 * and compares the returned strings and numbers. It runs under a plain Application, so the app's
 * own startup code does not take part. The uuid test points PrefsUtils at its own preferences file
 * and clears UuidManager's cached field by reflection to act out a process restart.
 */
package com.sina.anime.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the screens show times, counts and links by, and the install id kept across starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextDateRulesTest {

    @Test
    public void serverSecondsShowAsRelativeTimeAndSignInDaysCountOnTheCalendar() {
        // Relative times are measured against the current clock, so the inputs are set in seconds
        // before now. 20 s back gives 刚刚, 300 s back gives 5分钟前, and the literal string "null"
        // gives an empty result.
        long nowSeconds = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", DateUtils.formatRelativeTimeString(String.valueOf(nowSeconds - 20)));
        assertEquals("5分钟前", DateUtils.formatRelativeTimeString(String.valueOf(nowSeconds - 5 * 60)));
        assertEquals("", DateUtils.formatRelativeTimeString("null"));
        // The division by 1000 converts the milliseconds from parseCompactDate into the seconds
        // that formatDateOnly takes.
        assertEquals("2019-03-05", DateUtils.formatDateOnly(
                DateUtils.parseCompactDate("20190305") / 1000));

        // check-in slots: the day before a leap day, and the days left in a 7-day cycle
        assertEquals("20240229", DateUtils.addDays("20240301", -1));
        // Adding 6 days and then measuring back gives 6, so the two helpers agree on whole-day
        // counts.
        assertEquals(6, DateUtils.daysBetween("20240101", DateUtils.addDays("20240101", 6)));
    }

    @Test
    public void countsShowInWanAndZeroLeavesTheLabel() {
        // Zero gives an empty string, and numbers below 10000 print as they are. From 10000 the
        // value is divided: 12345 becomes 1.2万, and 19999 becomes 1.99万 with no rounding up.
        // 123456789 becomes 1.2亿 in formatCompactCount.
        assertEquals("", UrlTextUtils.formatWanCount(0));
        assertEquals("9999", UrlTextUtils.formatWanCount(9999));
        assertEquals("1.2万", UrlTextUtils.formatWanCount(12345));
        assertEquals("1.99万", UrlTextUtils.formatCount(19999));
        assertEquals("1.2亿", UrlTextUtils.formatCompactCount(123456789));
    }

    @Test
    public void linksAreFoundInTextAndRelativePathsGetTheirBase() {
        assertEquals("http://www.a.com/x", UrlTextUtils.extractFirstUrl("看这个 www.a.com/x，不错"));
        assertEquals("https://b.cn/p?q=1", UrlTextUtils.extractFirstUrl("链接https://b.cn/p?q=1 结束"));
        assertTrue(UrlTextUtils.isUrl("https://b.cn"));
        assertFalse(UrlTextUtils.isUrl("weibo://b.cn"));
        // The extension is lower-cased and the query string is dropped; a path with no extension
        // falls back to jpg.
        assertEquals("png", UrlTextUtils.getImageExtension("http://i.cn/a/b.PNG?v=2"));
        assertEquals("jpg", UrlTextUtils.getImageExtension("http://i.cn/a/b"));
        // A relative path is joined to the base, while an absolute URL is returned unchanged.
        assertEquals("http://img.cn/c/1.jpg", UrlUtils.prependBaseUrl("c/1.jpg", "http://img.cn/"));
        assertEquals("https://x.cn/1.jpg", UrlUtils.prependBaseUrl("https://x.cn/1.jpg", "http://img.cn/"));
    }

    @Test
    public void installIdIsKeptAcrossStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Points PrefsUtils at a preferences file named uuid_test before any UuidManager call.
        PrefsUtils.init(context, "uuid_test", Context.MODE_PRIVATE);
        // Clearing the cached field first means hasUuid reflects only what is stored. The first
        // getUuid then creates an id, and the second returns the same one.
        forgetCachedUuid();
        assertFalse(UuidManager.hasUuid());
        String uuid = UuidManager.getUuid();
        assertEquals(uuid, UuidManager.getUuid());

        // a new start: the process memory is gone, the preferences are not
        forgetCachedUuid();
        // After the field is cleared and the preferences are set up again, only the stored copy
        // remains, and getUuid must return it.
        PrefsUtils.init(context, "uuid_test", Context.MODE_PRIVATE);
        assertTrue(UuidManager.hasUuid());
        assertEquals(uuid, UuidManager.getUuid());
    }

    private static void forgetCachedUuid() throws Exception {
        // Reads sUuid by name, so renaming that field makes getDeclaredField throw
        // NoSuchFieldException.
        Field field = UuidManager.class.getDeclaredField("sUuid");
        field.setAccessible(true);
        field.set(null, null);
    }
}
