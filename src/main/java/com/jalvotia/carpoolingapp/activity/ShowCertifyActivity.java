/*
 * Shows a user's certification photos (car photo, xsz and jsz) taken from the semicolon-separated
 * "urls" intent extra. bindViews derives a type key from each URL's file name and fills urlMap.
 * loadImages then displays each URL in the matching ImageView. Tapping a photo opens
 * BigImageActivity with that URL, or shows a toast when no URL of that type was given, and tapping
 * the title closes the screen.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShowCertifyActivity extends Activity implements View.OnClickListener{
	Context context;
	/**
	 * Keyed by "carphoto", "xsz" or "jsz"; a file name that matches none of these is kept under
	 * its raw name, which loadImages and onClick never match.
	 */
	HashMap<String, String> urlMap;
	String usertel;
	String urls;
	MyApplication app;
	private int clickedId;
	private ContentResolver resolver;
	private DisplayImageOptions imageOptions;//控制imageloader
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		context = this;
		resolver = getContentResolver();
		// Images are cached in memory and on disk, scaled exactly to the view, and decoded as
		// RGB_565, which takes 2 bytes per pixel instead of 4.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		urlMap = new HashMap<String, String>();
		setContentView(R.layout.activity_identify);
		app = (MyApplication) getApplication();
		Intent start = getIntent();
		usertel = start.getStringExtra("usertel");
	    urls = start.getStringExtra("urls");
		bindViews();
	}
	private void bindViews() {
		((TextView)findViewById(R.id.adv_title)).setOnClickListener(this);
		carPhotoView = (ImageView) findViewById(R.id.iv_car);
		drivingLicenseView = (ImageView) findViewById(R.id.iv_idcard_left);
		licenseView = (ImageView) findViewById(R.id.iv_idcard_right);
		carPhotoView.setOnClickListener(this);
		drivingLicenseView.setOnClickListener(this);
		licenseView.setOnClickListener(this);
		// Both a missing extra and the literal text "null" count as having no uploads.
		if(urls!=null && !urls.equals("null")) {
			String[] urlArr = urls.split(";");
			for(String url:urlArr) {
				// Takes the file name between the last "/" and the last ".". For example,
				// ".../12_carphoto.jpg" gives "12_carphoto", which is then normalised to
				// "carphoto".
				String typeName = url.substring(url.lastIndexOf("/")+1, url.lastIndexOf(".")); 
				if(typeName.contains("carphoto")) {
					typeName = "carphoto";
				}else if(typeName.contains("xsz")) {
					typeName = "xsz";
				}else if(typeName.contains("jsz")) {
					typeName = "jsz";
				}
				// If two URLs give the same type, the later one in the list replaces the earlier.
				urlMap.put(typeName, url);
			}
		    loadImages();
		}else {
			Toast.makeText(context, "该P友还没有上传认证资料", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onClick(View v) {
		clickedId = v.getId();
		// The intent is built on every tap but started only for a photo whose URL is present.
		Intent intent = new Intent(context,BigImageActivity.class);
		switch(clickedId) {
		case R.id.adv_title:
			finish();
			break;
		case R.id.iv_car:
			if(urlMap.get("carphoto")==null) {
				CommonUtil.showToast(this, "图片不存在");
			}else{
			intent.putExtra("url", urlMap.get("carphoto"));
			startActivity(intent);
			}
			break;
		case R.id.iv_idcard_left:
			if(urlMap.get("xsz")==null) {
				CommonUtil.showToast(this, "图片不存在");
			}else{
			intent.putExtra("url", urlMap.get("xsz"));
			startActivity(intent);
			}
			break;
		case R.id.iv_idcard_right:
			if(urlMap.get("jsz")==null) {
				CommonUtil.showToast(this, "图片不存在");
			}else{
			intent.putExtra("url", urlMap.get("jsz"));
			startActivity(intent);
			}
			break;
		}
	}
	  /**
	   * Matches keys by substring and routes each URL to its view, so the display order follows
	   * HashMap iteration.
	   */
	  public void loadImages() {
		  Set<Map.Entry<String,String>> set = urlMap.entrySet();
		   if(set.size()>0) {
			   for(Map.Entry<String, String> e:set) {
				    String key = e.getKey();
				    String value = e.getValue();
					if(key.contains("carphoto")) {
						ImageLoader.getInstance().displayImage(value, this.carPhotoView,imageOptions);				
					}else if(key.contains("xsz")) {
						ImageLoader.getInstance().displayImage(value, this.drivingLicenseView,imageOptions);			
					}else if(key.contains("jsz")) {
						ImageLoader.getInstance().displayImage(value, this.licenseView,imageOptions);
					}
			   }
		   }
	  }
	/**
	 * These view fields are assigned in bindViews, which runs in onCreate before loadImages uses
	 * them.
	 */
	private ImageView carPhotoView;
	private ImageView drivingLicenseView;
	private ImageView licenseView;
	@Override
	protected void onStop() {
	    super.onStop();
	    // ServerApi.initClient runs whenever this screen stops, after the superclass call.
	    ServerApi.initClient();
	}
}
