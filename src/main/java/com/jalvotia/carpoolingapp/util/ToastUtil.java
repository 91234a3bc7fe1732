/*
 * Each method shows its toast at once through Toast.makeText. Four of them (show, showToast,
 * showShortToast, showMessage) give the same short toast and differ only in name.
 */
package com.jalvotia.carpoolingapp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts under the names the screens use.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The only method here that uses the long duration.
	 */
	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
