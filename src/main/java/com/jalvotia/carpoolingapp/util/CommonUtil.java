/*
 * Static helpers for the app's screens: one shared progress dialog and one reused toast, network
 * checks, phone validation, JSON helpers, great-circle distance and its formatting, a click
 * animation, and sorting users by distance from the location stored in preferences. A few instance
 * methods are reached through a single instance that is created lazily.
 */
package com.jalvotia.carpoolingapp.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.PyUser;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class CommonUtil {
	public static boolean flagA = false;
	public static boolean flagB = false;
	public static boolean flagC = false;
	public static boolean flagD = false;
	public static boolean flagE = false;
	public static boolean flagF = false;
	public static boolean flagG = false;
	public static boolean flagH = false;
	public static int selectedIndex = -1;
	public static int lastSelectedIndex = -1;

	private static CommonUtil instance = null;
	public static Toast toast;
	private static Context lastContext;
	/**
	 * Holds only the most recently shown dialog. Showing another replaces the reference, so
	 * dismissProgressDialog can no longer reach the earlier one.
	 */
	public static ProgressDialog progressDialog;
	
	public static ProgressDialog showProgressDialog(final Context context,CharSequence msg) {
		return showProgressDialogWithListener(context, msg, true, null);
	}
	

	public static ProgressDialog showProgressDialogWithListener(Context context, CharSequence msg,boolean cancelable,DialogInterface.OnCancelListener listener) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnCancelListener(listener);
		progressDialog.setIcon(context.getResources().getDrawable(android.R.drawable.ic_delete));
		progressDialog.show();
		return progressDialog;
	}
	
	public static void dismissProgressDialog(){
		try {
			// Clearing the field makes a second call do nothing. Any exception from dismiss is
			// only printed.
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CommonUtil() {
	}

	public static CommonUtil getInstance() {
		if (null == instance) {
			instance = new CommonUtil();
		}
		return instance;
	}

	/**
	 * judge whether the network is available
	 * 
	 * @return true if available, false otherwise
	 */

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
		// With no active network the answer is false. Otherwise it reflects isAvailable, which can
		// be true before a connection exists, unlike the isConnected check in isNetworkConnected.
		if (activeNetworkInfo != null) {
			return activeNetworkInfo.isAvailable();
		}
		return false;
	}

	public void hideKeyboard(Activity cxt) {
		InputMethodManager imm = (InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cxt.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	} 
	
	public String getSdcardPath(){
		return Environment.getExternalStorageDirectory() + "/";
	}
	
	
	public boolean isValidPhone(String phone){
		// Accepts exactly 11 digits that start with 13, 15 or 18 followed by any digit, or with
		// 145 or 147. A number starting with 170 fails, as does one with spaces or a leading +.
		String regex = "^((13[0-9])|(15[0-9])|(18[0-9])|(14[57]))\\d{8}$"; 
		Pattern p = Pattern.compile(regex);  
		Matcher m = p.matcher(phone);  
		return m.matches();  
	}
	
	/** The JSON array in the text, or null when the text is blank or not a JSON array. */
	public static JSONArray parseArrayOrNull(String text) {
		try {
			return JSONArray.parseArray(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Escapes backslashes and apostrophes for a value inside a single-quoted JSON string. */
	public static String escapeQuoted(String s) {
		// Backslashes are doubled first, because escaping apostrophes first would have their new
		// backslashes doubled too. For example, a'b becomes a\'b.
		return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
	}

	public static void showToast(Context context,String content){
		if(context != null){
			// The toast is rebuilt only when the context changes. With the same context, the
			// existing toast gets the new text and is shown again. The first call with a context
			// always builds it.
			if(!context.equals(lastContext)){
				toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
			}
			lastContext = context;
			toast.setText(content);
			toast.show();
		}
	}
	
	public static double distanceMeters(Double latitude1, Double latitude2,Double longitude1, Double longitude2) {   
		// The haversine formula with the radius in kilometres, so the result is in kilometres
		// despite the name. For example, points one degree of latitude apart give 2R·asin(sin
		// 0.5°) ≈ 111.32. Both latitudes come first in the arguments, then both longitudes.
		double R = 6378.138;// 地球半径，单位千米 
		return   2*R*Math.asin(  
        Math.sqrt(  
            Math.pow(Math.sin( (latitude1*Math.PI/180.0 - latitude2*Math.PI/180.0)/2 ),2) +  
            Math.cos(latitude1*Math.PI/180.0)*Math.cos(latitude2*Math.PI/180.0)*  
            Math.pow(Math.sin( (longitude1*Math.PI/180.0 - longitude2*Math.PI/180.0)/2 ),2)  
             ));  
    }
	
	public static String formatMeters(double meters){
		// Negative input returns null. For example, 999.5 prints "999.50m" and 1500 prints
		// "1.50km".
		if(meters >= 0&&meters < 1000){
			return String.format("%.2f", meters) + "m";
		}else if(meters >= 1000){
			return String.format("%.2f", meters/1000) + "km";
		}
		return null;
	}
	
	public static void playClickAnimation(View target){
		AnimationSet animationSet = new AnimationSet(true);
		// Grows the view to 1.8 times its size about its centre while fading it to 40% opacity
		// over 200 ms. fillAfter keeps that final state after the animation ends.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(200);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new ClickAnimationListener(target));
		target.startAnimation(animationSet);
	}

	public static String formatDistance(Double distance) {
		// Takes kilometres: 0.25 gives "250.00m" and 3.2 gives "3.20km". A null argument throws on
		// unboxing.
		Double meters = distance * 1000;
		if(meters >= 0 && meters < 1000){
			return String.format("%.2f", meters) + "m";
		}else if(meters >= 1000){
			return String.format("%.2f", meters/1000) + "km";
		}
		return null;
	}

	public static String formatDistanceBetween(Double latitude1, Double latitude2, Double longitude1,Double longitude2) {
		// distanceMeters returns kilometres, hence the factor of 1000.
		double distance = 1000 * distanceMeters(latitude1, latitude2, longitude1, longitude2);
		if(distance >= 0&&distance < 1000){
			return String.format("%.2f", distance) + "m";
		}else if(distance >= 1000){
			return String.format("%.2f", distance/1000) + "km";
		}
		return null;
	}
	
	public static String extractFirstNumber(String text){
		Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);
        // Returns the first run of digits, such as "12" for "A12B34", or an empty string when
        // there is none.
        return matcher.find() ? matcher.group(0) : "";
	}

	/**
	 * Sets each user's distance in kilometres from the coordinates saved in preferences, using
	 * fixed defaults when none are stored. It then sorts the given list in place, nearest first,
	 * and returns that same list. A stored value that is not a number makes Double.valueOf throw.
	 */
	public static List<PyUser> sortByDistance(List<PyUser> list) {
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		for (PyUser pyUser : list) {
			pyUser.setDistance(distanceMeters(Double.valueOf(prefs.getString("latitude", "35.247164")), pyUser.getLatitude(),
					Double.valueOf(prefs.getString("logitude", "115.471619")), pyUser.getLongitude()));
		}
		Collections.sort(list, new DistanceComparator());
		return list;
	}
}
