/*
 * Shows one or more images in a swipeable Gallery, with an optional radio-button page indicator
 * and an optional bottom action bar. onCreate builds the shared image display options and reads
 * the showBottomOpera flag. initViews then reads the URL list and start index from the Intent and
 * builds the indicators. It hands the same path array to both the selection listener and the
 * adapter. deleteImage sends a delete request for one path, tagged with the stored user phone, and
 * DeleteResponseHandler handles the response.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.ToastUtil;

public class BigImageActivity extends Activity {
	private Gallery gallery;
	private RadioGroup indicatorGroup;
	private LinearLayout bottomBar;
	private Button actionButton;
	/**
	 * Set true only when the Intent has no "urls" array and the single "url" extra is used
	 * instead.
	 */
	boolean singleImage = false;
	/**
	 * Start position taken from "currIndex" (default 0); applied by setSelection after the adapter
	 * is attached.
	 */
	private int currentIndex = 0;
	private boolean showBottomOpera = false;
	String currentPath = null;
	DisplayImageOptions displayOptions;
	int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_big_image);
		// Images are cached in memory and on disk, scaled exactly, and fall back to the user icon
		// drawable when loading fails.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(R.drawable.icon_user)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		Intent intent = this.getIntent();
		// The flag must be read before initViews, because initViews decides from it whether to
		// look up and show the bottom bar.
		if (intent != null && intent.hasExtra("showBottomOpera")) {
			showBottomOpera = intent.getBooleanExtra("showBottomOpera", false);
		}
		initViews();
		MyApplication.activities.add(this);
		CommonUtil.showProgressDialog(this, "");
	}

	private void initViews() {
		gallery = (Gallery)findViewById(R.id.gallery);
		indicatorGroup = (RadioGroup)findViewById(R.id.indicator);
		// When the flag is false, bottomBar and actionButton stay null and the bar keeps its
		// layout visibility.
		if (showBottomOpera) {
			bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
			actionButton = (Button)findViewById(R.id.actionButton);
			bottomBar.setVisibility(View.VISIBLE);
			actionButton.setOnClickListener(new BigImageClickListener(this));
		}
		String[] path = getImageUrls();

		// One slot per path even when no indicators are built, in which case every entry stays
		// null.
		RadioButton[] radioButtons = new RadioButton[path.length];
		// Indicators are built only for 2 to 14 images; for example, 1 image or 15 images gives no
		// dots.
		if(path.length>1&&path.length<15){
			for (int i = 0; i < path.length; i++) {
				RadioButton radioButton = new RadioButton(BigImageActivity.this);
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				// Only the gaps between dots get a margin, so the last dot has no trailing space.
				if (i != path.length - 1) {
					lp.rightMargin = 10;
				}
				radioButton.setLayoutParams(lp);
				radioButton.setBackgroundColor(Color.TRANSPARENT);
				radioButton.setButtonDrawable(R.drawable.photo_indicator_background);
				// Disabled so a tap on a dot cannot change the checked state by itself.
				radioButton.setEnabled(false);
				indicatorGroup.addView(radioButton);
				radioButtons[i] = radioButton;
			}
		}
		gallery.setOnItemClickListener(new BigImageItemClickListener(this));
		gallery.setOnItemSelectedListener(new BigImageSpinnerListener(this, path, radioButtons));
		gallery.setAdapter(new ImagePagerAdapter(BigImageActivity.this, path));
		// Runs after setAdapter so the requested position exists in the gallery.
		gallery.setSelection(currentIndex);
	}

	protected void deleteImage(String path) {
		String tel = MyApplication.getInstance().prefs.getString("usertel", "");
		// The request is sent only when a non-empty phone is stored; otherwise a failure toast is
		// shown and nothing is deleted.
		if (tel != null && tel.length() > 0) {
			ServerApi.getNoParams("/DeleteIcon?path=" +
					path + "&tel=" + tel, new DeleteResponseHandler(this));
		}  else {
			ToastUtil.showToast(BigImageActivity.this, "删除失败...");
		}
	}

	private String[] getImageUrls() {
		String[] paths = getIntent().getStringArrayExtra("urls");
		currentIndex = getIntent().getIntExtra("currIndex", 0);
		if (paths == null) {
			paths = new String[]{getIntent().getStringExtra("url")};
			singleImage = true;
		}
		return paths;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentPath = null;
	}
}
