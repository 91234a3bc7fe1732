package com.jalvotia.carpoolingapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago something happened, as the lists show it.
 */
public class TimeUtil {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * "刚刚" under a minute ago (or in the future), then "N分钟前", "N小时前" and "N天前" up to 30
	 * days, then the date as yyyy-MM-dd. A missing date gives "".
	 */
	public static String getTimeInterval(Date date) {
		if (date == null) {
			return "";
		}
		long elapsed = System.currentTimeMillis() - date.getTime();
		if (elapsed < MINUTE) {
			return "刚刚";
		}
		if (elapsed < HOUR) {
			return elapsed / MINUTE + "分钟前";
		}
		if (elapsed < DAY) {
			return elapsed / HOUR + "小时前";
		}
		if (elapsed < 30 * DAY) {
			return elapsed / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
