// Stand-in for JPush's JPushInterface: keeps the alias and tags it is given and answers success (0); the page statistics calls do nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	private static String alias;
	private static Set<String> tags;

	/** Nothing to start: the stand-in has no push connection. */
	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** A null alias or null tags leave the kept ones as they are. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			if (alias != null) {
				JPushInterface.alias = alias;
			}
			if (tags != null) {
				JPushInterface.tags = tags;
			}
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}
}
