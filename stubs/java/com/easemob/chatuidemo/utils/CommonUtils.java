// Stand-in for the Easemob demo app's CommonUtils: tells the class name of the activity in front.
package com.easemob.chatuidemo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class CommonUtils {
	private static Application watched;
	private static volatile String resumed;

	/** Follows which activity of the app was resumed last (done once per application). */
	public static synchronized void watch(Context context) {
		Application app = (Application) context.getApplicationContext();
		if (app == watched) {
			return;
		}
		watched = app;
		resumed = null;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				resumed = activity.getClass().getName();
			}

			public void onActivityDestroyed(Activity activity) {
				if (activity.getClass().getName().equals(resumed)) {
					resumed = null;
				}
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** The class name of the app's activity in front, or "" when none is known. */
	public static String getTopActivity(Context context) {
		String top = resumed;
		if (top != null) {
			return top;
		}
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			return tasks.get(0).topActivity.getClassName();
		}
		return "";
	}
}
