/*
 * Date helpers for retention. One maps a first-open time and the current time to a 2, 3 or 7 day
 * milestone by local calendar day; the other supplies a fixed 1970 fallback time.
 */
package com.ixriza.sdk.data;

import com.ixriza.sdk.base.util.LogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * 按自然日计算两个时间相差的天数，对应次日、三日、七日留存
	 * 
	 * @return 2、3、7，其他情况返回 0
	 */
	public static int getRetentionDays(long firstDayTime,
			long currentDateTime) {
		// A first-open time later than now, for example after a clock change, is never a
		// milestone.
		if (firstDayTime > currentDateTime) {
			return 0;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(firstDayTime));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Both times are floored to local midnight, so only the calendar day counts, not the hour.
		firstDayTime = calendar.getTimeInMillis();
		calendar = Calendar.getInstance();
		calendar.setTime(new Date(currentDateTime));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		currentDateTime = calendar.getTimeInMillis();

		TimeZone timeZone = TimeZone.getDefault();
		// Adding each instant's zone offset turns a 23 or 25 hour gap across a daylight-saving
		// change back into whole days.
		long diff = (currentDateTime + timeZone.getOffset(currentDateTime))
				- (firstDayTime + timeZone.getOffset(firstDayTime));
		LogUtils.logError("diff:" + diff);

		// Example: opened at 22:00 and now 01:00 two days later. Both floor to midnight, so diff
		// is 172,800,000 ms, which lies in [2, 3) days and returns 3. The same day, 3 to 5 days,
		// or 7 days and more return 0. The int products peak at 604,800,000, so they do not
		// overflow.
		if (diff >= 6 * 24 * 60 * 60 * 1000 && diff < 7 * 24 * 60 * 60 * 1000) {
			return 7;
		} else if (diff >= 24 * 60 * 60 * 1000
				&& diff < 2 * 24 * 60 * 60 * 1000) {
			return 2;
		} else if (diff >= 2 * 24 * 60 * 60 * 1000
				&& diff < 3 * 24 * 60 * 60 * 1000) {
			return 3;
		} else {
			return 0;
		}
	}
	
	public static long getDefaultTimeMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 1970);
		// Calendar months count from zero, so month 1 is the second month; the result is midnight
		// local time on its first day.
		calendar.set(Calendar.MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long time = calendar.getTimeInMillis();
		LogUtils.logError("getDefaultTimeMills: "+time);
		return time;
	}
}
