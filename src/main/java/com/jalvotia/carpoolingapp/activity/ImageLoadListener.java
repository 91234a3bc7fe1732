/*
 * Universal Image Loader listener for ImagePagerAdapter that dismisses the shared progress dialog
 * once a load ends, whether it completes, fails or is cancelled.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvotia.carpoolingapp.util.CommonUtil;

/**
 * 
 * 描述：图片加载结束后关闭加载框的listener
 *
 */
class ImageLoadListener implements ImageLoadingListener {
	final ImagePagerAdapter activity;

	ImageLoadListener(ImagePagerAdapter imagePagerAdapter) {
		activity = imagePagerAdapter;
	}

	/**
	 * Nothing happens at start; showing the dialog is left to the code that begins the load.
	 */
	@Override
	public void onLoadingStarted(String paramString, View paramView) {

	}

	@Override
	public void onLoadingFailed(String paramString, View paramView,
			FailReason paramFailReason) {
		CommonUtil.dismissProgressDialog();
	}

	@Override
	public void onLoadingComplete(String paramString,
			View paramView, Bitmap paramBitmap) {
		CommonUtil.dismissProgressDialog();
	}

	@Override
	public void onLoadingCancelled(String paramString, View paramView) {
		CommonUtil.dismissProgressDialog();
	}
}
