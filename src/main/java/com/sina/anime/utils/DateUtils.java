package com.sina.anime.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times. The server sends times as Unix seconds; a value of 10^11 or more is taken as
 * milliseconds already. Calendar days travel as "yyyyMMdd" text (today_date, checkin_day).
 * Everything is shown in the device time zone.
 */
public class DateUtils {

    private static final String COMPACT_DATE = "yyyyMMdd";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The current hour as "yyyyMMddHH", e.g. "2024010915"; it changes once an hour.
     */
    public static String currentDateHour() {
        return format(System.currentTimeMillis(), "yyyyMMddHH");
    }

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static Long parseTime(String time) {
        if (time == null) {
            return null;
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd"; 0 gives the epoch's date.
     */
    public static String formatDateOnly(long time) {
        return format(toMillis(time), "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long time) {
        return format(toMillis(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * "MM-dd".
     */
    public static String formatShortDate(long time) {
        return format(toMillis(time), "MM-dd");
    }

    /**
     * A numeric time as "MM-dd"; blank gives "", other text comes back unchanged.
     */
    public static String formatShortDate(String time) {
        if (UrlTextUtils.isBlankValue(time)) {
            return "";
        }
        Long value = parseTime(time);
        return value == null ? time : formatShortDate(value);
    }

    /**
     * "yyyy年MM月dd日".
     */
    public static String formatChineseDate(Long time) {
        if (time == null) {
            return "";
        }
        return format(toMillis(time), "yyyy年MM月dd日");
    }

    /**
     * A numeric time as "yyyy-MM-dd HH:mm:ss"; blank gives "", other text comes back unchanged.
     */
    public static String formatDateString(String time) {
        if (UrlTextUtils.isBlankValue(time)) {
            return "";
        }
        Long value = parseTime(time);
        return value == null ? time : format(toMillis(value), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Relative to now: under a minute (or in the future) "刚刚", then "N分钟前", "N小时前" within
     * the same day, "昨天 HH:mm", "MM-dd HH:mm" within this year and "yyyy-MM-dd" before that.
     * Zero or less gives "".
     */
    public static String formatRelativeTime(long time) {
        if (time <= 0) {
            return "";
        }
        long millis = toMillis(time);
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        if (millis >= startOfToday) {
            return diff / HOUR + "小时前";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= today.getTimeInMillis()) {
            return "昨天 " + format(millis, "HH:mm");
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * formatRelativeTime for a time sent as text; blank gives "", non-numeric text comes back
     * unchanged.
     */
    public static String formatRelativeTimeString(String time) {
        if (UrlTextUtils.isBlankValue(time)) {
            return "";
        }
        Long value = parseTime(time);
        return value == null ? time : formatRelativeTime(value);
    }

    /**
     * Local midnight of a "yyyyMMdd" day in milliseconds; 0 when the text is not such a day.
     */
    public static long parseCompactDate(String date) {
        Date parsed = parseCompact(date, TimeZone.getDefault());
        return parsed == null ? 0L : parsed.getTime();
    }

    /**
     * The "yyyyMMdd" day that lies the given number of days after (or, negative, before) date,
     * e.g. ("20240301", -1) gives "20240229". Text that is not such a day comes back unchanged.
     */
    public static String addDays(String date, int days) {
        Date parsed = parseCompact(date, TimeZone.getDefault());
        if (parsed == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(COMPACT_DATE, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Calendar days from start to end, both "yyyyMMdd": ("20240101", "20240107") gives 6, and an
     * end before the start gives a negative count. 0 when either is not such a day.
     */
    public static int daysBetween(String start, String end) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        Date from = parseCompact(start, utc);
        Date to = parseCompact(end, utc);
        if (from == null || to == null) {
            return 0;
        }
        return (int) ((to.getTime() - from.getTime()) / DAY);
    }

    private static Date parseCompact(String date, TimeZone zone) {
        if (date == null || date.trim().length() != COMPACT_DATE.length()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(COMPACT_DATE, Locale.CHINA);
        format.setLenient(false);
        format.setTimeZone(zone);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
