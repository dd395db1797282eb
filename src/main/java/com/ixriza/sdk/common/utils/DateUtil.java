/*
 * Formats timestamps for display: relative strings from localized resources ("just now", minutes
 * or hours ago), fixed-pattern dates whose pattern and locale follow the SDK language, and
 * same-day checks. The two getOMTFormatTime overloads share one ladder: under a minute, under an
 * hour, under a day, and otherwise a date. They differ only in how seconds become milliseconds.
 * The date paths all run through getDateStr, intToDate and dateToString, where a zero time gives
 * an empty string and an empty pattern falls back to yyyy-MM-dd HH:mm:ss.
 */
package com.ixriza.sdk.common.utils;

import android.test.AndroidTestCase;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.IxriZaLanguage;
import com.ixriza.sdk.gamco.common.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil extends AndroidTestCase {
	/**
	 * Milliseconds per day: 3600000 × 24 = 86400000.
	 */
	private static final long ONEDAY = 3600000L * 24;
	private static final long ONEHOUR = 3600000L;
	private static final long ONEMINUTE = 60000L;

	private static final String OMT_PATTERN = "MM/dd HH:mm";
	private static final String OMT_PATTERN_AR = "HH:mm MM/dd";
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String OMT_PATTERN_SIMPLE = "M-dd";
	private static final String YEAR_MONTH_DAY = "yyyy-MM-dd";
	private static final  String MONTH_DAY_YEAR="MM/dd/yyyy";
	private static final  String YEAR_MONTH_DAY_AR="yyyy/MM/dd";

	public void test() {
		getOMTFormatTime(System.currentTimeMillis() - 10000000 + "");
	}

	public static String getOMTFormatTime(String timestramp) {
		String omtTimeString = "";
		// Input is seconds as text, and appending three zeros multiplies it by 1000, so "90"
		// becomes 90000 ms. A non-numeric string makes Long.valueOf throw NumberFormatException.
		long ltimestramp = Long.valueOf(timestramp + "000");
		long now = System.currentTimeMillis();
		long time = now - ltimestramp;
		int hour = 0;
		int minute = 0;
		// A timestamp in the future gives a negative difference, which lands here and reads as
		// just now.
		if (time < ONEMINUTE) {
			omtTimeString = Global.appContext
					.getString(R.string.sdk_post_time_for_just_now_info);
		} else {
			if (time >= ONEMINUTE && time < ONEHOUR) {
				// Whole minutes, truncated: 150000 ms gives 2, and that count fills the
				// placeholder in the plural string through StringUtil.documentReplace.
				minute = (int) (time / ONEMINUTE);
				if (minute == 1) {
					omtTimeString = Global.appContext
							.getString(R.string.sdk_post_time_for_one_minute_ago_info);
				} else {
					String moreMinutesAgoString = Global.appContext
							.getString(R.string.sdk_post_time_for_more_minutes_ago_info);
					omtTimeString = StringUtil.documentReplace(
							moreMinutesAgoString, minute);
				}
			} else {
				if (time >= ONEHOUR && time < ONEDAY) {
					hour = (int) (time / ONEHOUR);
					if (hour == 1) {
						omtTimeString = Global.appContext
								.getString(R.string.sdk_post_time_for_one_hour_ago_info);
					} else {
						String moreMinutesAgoString = Global.appContext
								.getString(R.string.sdk_post_time_for_more_hours_ago_info);
						omtTimeString = StringUtil.documentReplace(
								moreMinutesAgoString, hour);
					}
				} else {
					// Beyond a day the date itself is shown. Arabic puts the time before month/day
					// and formats with an ar-SA locale.
					String parttern = OMT_PATTERN;
					Locale locale = Locale.ENGLISH;
					if(GlobalManager.getInstance().getLanguage() == IxriZaLanguage.ARABIC) {
						parttern = OMT_PATTERN_AR;
						locale = new Locale("ar", "SA");
					}
					omtTimeString = getDateStr(ltimestramp, parttern,locale);
				}
			}
		}
		return omtTimeString;
	}

	public static String getOMTFormatTime(long timestramp) {
		String omtTimeString = "";
		// Seconds become milliseconds here; the rest is the same ladder as the String overload.
		long ltimestramp = timestramp * 1000;
		long now = System.currentTimeMillis();
		long time = now - ltimestramp;
		int hour = 0;
		int minute = 0;
		if (time < ONEMINUTE) {
			omtTimeString = Global.appContext
					.getString(R.string.sdk_post_time_for_just_now_info);
		} else {
			if (time >= ONEMINUTE && time < ONEHOUR) {
				minute = (int) (time / ONEMINUTE);
				if (minute == 1) {
					omtTimeString = Global.appContext
							.getString(R.string.sdk_post_time_for_one_minute_ago_info);
				} else {
					String moreMinutesAgoString = Global.appContext
							.getString(R.string.sdk_post_time_for_more_minutes_ago_info);
					omtTimeString = StringUtil.documentReplace(
							moreMinutesAgoString, minute);
				}
			} else {
				if (time >= ONEHOUR && time < ONEDAY) {
					hour = (int) (time / ONEHOUR);
					if (hour == 1) {
						omtTimeString = Global.appContext
								.getString(R.string.sdk_post_time_for_one_hour_ago_info);
					} else {
						String moreMinutesAgoString = Global.appContext
								.getString(R.string.sdk_post_time_for_more_hours_ago_info);
						omtTimeString = StringUtil.documentReplace(
								moreMinutesAgoString, hour);
					}
				} else {
					String parttern = OMT_PATTERN;
					Locale locale = Locale.ENGLISH;
					if(GlobalManager.getInstance().getLanguage() == IxriZaLanguage.ARABIC) {
						parttern = OMT_PATTERN_AR;
						locale = new Locale("ar", "SA");
					}
					omtTimeString = getDateStr(ltimestramp, parttern,locale);
				}
			}
		}
		return omtTimeString;
	}

	public static String getEventPostFormatTime(long timestramp) {
		// Seconds become milliseconds. English shows MM/dd/yyyy, while Arabic shows yyyy/MM/dd
		// with an ar-SA locale.
		long ltimestramp = timestramp * 1000;
		String parttern =  MONTH_DAY_YEAR;
		Locale locale = Locale.ENGLISH;
		if(GlobalManager.getInstance().getLanguage() == IxriZaLanguage.ARABIC) {
			parttern = YEAR_MONTH_DAY_AR;
			locale = new Locale("ar", "SA");
		}
		return getDateStr(ltimestramp, parttern,locale);
	}

	/**
	 * Converts seconds to m:ss and pads seconds below ten: 125 gives "2:05" and 130 gives "2:10".
	 * Minutes are not capped at 60, so 3700 gives "61:40".
	 */
	public static String getTimeFromSeconds(int duration) {
		int minute;
		int second;
		minute = duration / 60;
		second = duration % 60;
		if (second >= 10) {
			return minute + ":" + second;
		} else {
			return minute + ":" + "0" + second;
		}
	}

	/**
	 * 日期转换器
	 * 
	 * @param times
	 * @param pattern
	 * @param locale
	 */
	public static String getDateStrWithLocale(long times, String pattern,  Locale locale) {
		String dateTime = null;
		// Zero is treated as no time and yields an empty string rather than the epoch.
		if (times == 0) {
			return "";
		}
		Date date = DateUtil.intToDate(times);
		dateTime = DateUtil.dateToString(date, pattern, locale);

		return dateTime;
	}
	/**
	 * 日期转换器
	 * 
	 * @param times
	 * @param pattern
	 */
	public static String getDateStr(long times, String pattern) {
		String dateTime = null;
		if (times == 0) {
			return "";
		}
		Date date = DateUtil.intToDate(times);
		dateTime = DateUtil.dateToString(date, pattern);

		return dateTime;
	}

	/**
	 * 日期转换器
	 *
	 * @param times
	 * @param pattern
	 * @param locale
	 */
	public static String getDateStr(long times, String pattern, Locale locale) {
		String dateTime = null;
		if (times == 0) {
			return "";
		}
		Date date = DateUtil.intToDate(times);
			dateTime = DateUtil.dateToString(date, pattern, locale);

		return dateTime;
	}

	/**
	 * 
	 * @param lDate
	 */
	public static Date intToDate(long lDate) {
		// The value is taken as milliseconds since the epoch.
		Date date = new Date(lDate);
		return date;
	}

	/**
	 * 日期转化为字符串类型
	 * 
	 * @param date
	 */
	public static String dateToString(Date date, String format,
			Locale locale) {
		if (format == null || "".equals(format)) {
			format = PATTERN;
		}
		// A new formatter is built per call. The caller's locale controls month names and digits,
		// and the device's default time zone applies.
		SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
		return sdf.format(date);
	}
	/**
	 * 日期转化为字符串类型
	 * 
	 * @param date
	 */
	public static String dateToString(Date date, String format
			) {
		if (format == null || "".equals(format)) {
			format = PATTERN;
		}
		// The fixed English locale keeps digits Latin whatever the device language is.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		return sdf.format(date);
	}

	/**
	 * 判断是否为当天
	 * 
	 * @param time
	 */
	public static boolean isToday(long time) {
		// Compares calendar dates as yyyy-MM-dd strings in the default time zone, so time must be
		// in milliseconds. A time of zero formats to an empty string and so is never today.
		String now = DateUtil.getDateStr(System.currentTimeMillis(), YEAR_MONTH_DAY);
		String str = DateUtil.getDateStr(time, YEAR_MONTH_DAY);
		if (now.equals(str)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean istheSameDay(Long timestrap1,Long timestrap2){
		// Uses the same string comparison as isToday for two millisecond values. Unboxing a null
		// Long throws NullPointerException.
		String now = DateUtil.getDateStr(timestrap1, YEAR_MONTH_DAY);
		String checkDate = DateUtil.getDateStr(timestrap2, YEAR_MONTH_DAY);
		if (now.equals(checkDate)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean istheSameTimeRegion(Long timestrap1,Long timestrap2,int days){
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTimeInMillis(timestrap1);
		cal2.setTimeInMillis(timestrap2);
		int year1 = cal1.get(Calendar.YEAR);
		int month1 = cal1.get(Calendar.MONTH);
		int day1 = cal1.get(Calendar.DAY_OF_MONTH);
		int year2 = cal2.get(Calendar.YEAR);
		int month2 = cal2.get(Calendar.MONTH);
		int day2 = cal2.get(Calendar.DAY_OF_MONTH);
		// Requires the same year and month, then compares the day-of-month difference. With days =
		// 3, the 10th and 12th (difference 2) pass but the 10th and 13th do not, and dates in
		// adjacent months fail even when one day apart.
		if(year1==year2&&month1==month2&&Math.abs(day1-day2)<days){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 获取当前时间
	 * 
	 * @param format 为空时使用 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNow(String format) {
		if (format == null || "".equals(format)) {
			format = PATTERN;
		}
		// Unlike the formatters above, this uses the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String returnString = sdf.format(new Date());
		return (returnString);
	}

}
