/*
 * Decides at launch whether to show the guide pages or go straight to login by comparing the
 * package's current versionCode with the "currVersion" value in preferences. The guide appears on
 * first run, when the saved value is 0, or when the current code is higher; otherwise
 * LoginActivity starts and this screen finishes. The screen width and height are stored in fields
 * before the Gallery gets its GuideAdapter, so createStartButton can later place its button
 * relative to the screen height. JPush is told of every pause and resume.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import com.jalvotia.carpoolingapp.R;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

public class FirstRunIndicateActivity extends Activity {
	private int screenWidth;
	private int screenHeight;
	static final int[] guideImages = new int[] { R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03,R.drawable.guide_04 };
	private Gallery gallery;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			int currVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			final SharedPreferences prefs =  MyApplication.getInstance().prefs;
			// Example: saved 3 with current 4 shows the guide, while saved 4 with current 4 goes
			// to login. A saved value higher than the current code also goes to login.
			if(prefs.contains("currVersion")){
				 int savedVerson=prefs.getInt("currVersion", 0);
				 if(savedVerson==0||currVersionCode>savedVerson){
						setContentView(R.layout.activity_guide_page);
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						screenWidth = dm.widthPixels;
						screenHeight = dm.heightPixels;
					    gallery = (Gallery) findViewById(R.id.gallery);
						initGallery();
				 }else{
				     startActivity(new Intent(this,LoginActivity.class));
				     this.finish();
				 }
			}else{
				setContentView(R.layout.activity_guide_page);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
			    gallery = (Gallery) findViewById(R.id.gallery);
				initGallery();
			}
		    // The current code is written on every path, including right after finishing to login,
		    // so the next launch of the same build skips the guide.
		    prefs.edit().putInt("currVersion", currVersionCode).commit();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initGallery() {
		GuideAdapter adapter = new GuideAdapter(this);
		gallery.setAdapter(adapter);
	}
	final Button createStartButton() {
		Button button = new Button(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		button.setGravity(Gravity.CENTER);
		// The top margin comes from integer division first. On a 1920-pixel-high screen it is
		// (1920 / 4) * 3 = 1440 pixels, pushing the button three quarters down.
		layoutParams.setMargins(0, (screenHeight / 4) * 3, 0, 0);
		button.setLayoutParams(layoutParams);
		button.setText("立即体验");
		button.setTextColor(getResources().getColor(R.color.orange_color));
		button.setBackgroundResource(R.drawable.blue_btn_bg);
		button.setPadding(25, 15, 25, 15);
		// The click listener receives this activity, so the button's action runs against this
		// screen.
		button.setOnClickListener(new StartLoginClickListener(this));
		return button;
	}
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

}
