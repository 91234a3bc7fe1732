// Stand-in for the Easemob demo app's DateUtils: whether a message time lies more than 30 days back.
package com.easemob.chatuidemo.utils;

public class DateUtils {
	private static final long KEEP_MILLIS = 30L * 24 * 60 * 60 * 1000;

	public static boolean isOutOfDate(long time) {
		return System.currentTimeMillis() - time > KEEP_MILLIS;
	}
}
