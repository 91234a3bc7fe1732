package com.jalvotia.carpoolingapp.util;

import android.util.Log;

/**
 * Logging of server answers: log at debug level, info at info level.
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
