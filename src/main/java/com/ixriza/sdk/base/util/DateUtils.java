/*
 * Formats epoch-millisecond timestamps and Dates as text with a pattern and locale chosen by the
 * caller, and reports the short name of the default time zone. formatTimestamp goes through toDate
 * and formatDate, and treats 0 as no time, returning an empty string.
 */
package com.ixriza.sdk.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 */
public class DateUtils {

    private static final String DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FORMAT_YMD_SLASH = "yyyy/MM/dd";
    public static final String DATE_FORMAT_MDY_SLASH = "MM/dd/yyyy";

    public static final String DATE_FORMAT_MD_HM = "MM/dd HH:mm";
    public static final String TIME_FORMAT_HM = "HH:mm";

    /**
     * These work out to 60000 ms per minute, 3600000 per hour and 86400000 per day.
     */
    public static final long ONE_MINUTE_MILLIS = 60 * 1000L;
    public static final long ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;
    public static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;

    /**
     * 获取系统当前时区名字
     */
    public static String getTimeZoneName() {
        // Gives the short, non-daylight display form of the device's default zone.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * 根据时间戳格式化时间
     */
    public static String formatTimestamp(long timestamp, String pattern, Locale locale) {
        if (timestamp == 0) return "";
        return formatDate(toDate(timestamp), pattern, locale);
    }

    /**
     * 根据时间戳来获取时间
     */
    public static Date toDate(long timestamp) {
        return new Date(timestamp);
    }

    /**
     * 格式化日期
     *
     * @param date    date
     * @param pattern pattern
     * @param locale  locale
     */
    public static String formatDate(Date date, String pattern, Locale locale) {
        // A null or empty pattern falls back to the full date-time pattern.
        final String p = (pattern == null || "".equals(pattern)) ? DEFAULT_DATE_TIME_FORMAT : pattern;
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        // Output uses the JVM default time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat(p, locale);
        return sdf.format(date);
    }

}
