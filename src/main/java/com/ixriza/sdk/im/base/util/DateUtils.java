/*
 * Formats timestamps for display. getTimeAgo turns a time in seconds into a localized just-now,
 * minutes-ago or hours-ago string from resources, and shows older times as month/day hour:minute
 * text. It reads the context and language from GameConfig, so those must be set first. The format
 * helpers build a new SimpleDateFormat on each call.
 */
package com.ixriza.sdk.im.base.util;


import com.ixriza.sdk.im.base.R;
import com.ixriza.sdk.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String FORMAT_YMD_SLASH = "yyyy/MM/dd";
    public static final String FORMAT_MDY_SLASH = "MM/dd/yyyy";
    public static final String FORMAT_MD_HM = "MM/dd HH:mm";
    public static final String FORMAT_HM = "HH:mm";

    public static final long ONE_MINUTE_MILLIS = 60L * 1000L;
    public static final long ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;
    public static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
    private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    public static String getTimeAgo(long createTime) {

        // The argument is in seconds and is turned into milliseconds here.
        createTime *= 1000;

        long nowTime = System.currentTimeMillis();

        // A time in the future gives a negative value, which falls into the just-now branch.
        long ago = nowTime - createTime;

        if (ago < ONE_MINUTE_MILLIS) {
            return com.ixriza.sdk.gamecore.GameConfig.context.getString(R.string.game_post_time_for_just_now_info);
        } else if (ago >= ONE_MINUTE_MILLIS && ago < ONE_HOUR_MILLIS) {
            // The division truncates: 119 seconds gives 1 and the singular string, and 3599
            // seconds gives 59.
            int minute = (int) (ago / ONE_MINUTE_MILLIS);
            if (minute == 1) {
                return com.ixriza.sdk.gamecore.GameConfig.context.getString(R.string.game_post_time_for_one_minute_ago_info);
            } else {
                return StringUtils.format(com.ixriza.sdk.gamecore.GameConfig.context.getString(R.string.game_post_time_for_more_minutes_ago_info),
                        minute);
            }
        } else if (ago >= ONE_HOUR_MILLIS && ago < ONE_DAY_MILLIS) {
            int hour = (int) (ago / ONE_HOUR_MILLIS);
            if (hour == 1) {
                return com.ixriza.sdk.gamecore.GameConfig.context.getString(R.string.game_post_time_for_one_hour_ago_info);
            } else {
                return StringUtils.format(com.ixriza.sdk.gamecore.GameConfig.context.getString(R.string.game_post_time_for_more_hours_ago_info),
                        hour);
            }
        } else {
            // Anything a day old or older, for example 25 hours, is shown as a date. It uses the
            // Saudi Arabic locale when the game language is Arabic, and English otherwise.
            return format(createTime, FORMAT_MD_HM,
                    com.ixriza.sdk.gamecore.Language.ARABIC == com.ixriza.sdk.gamecore.GameConfig.language ? new Locale("ar", "SA") : Locale.ENGLISH);
        }
    }

    public static String format(long time, String format, Locale locale) {
        // Zero counts as no time and yields an empty string rather than the epoch date.
        return time == 0 ? "" : format(DateUtils.toDate(time), format, locale);
    }

    public static Date toDate(long time) {
        return new Date(time);
    }

    public static String format(Date date, String format, Locale locale) {
        // A null or empty pattern falls back to year-month-day hour:minute:second.
        format = format == null || "".equals(format) ? FORMAT_FULL : format;
        return new SimpleDateFormat(format, locale).format(date);
    }
}
