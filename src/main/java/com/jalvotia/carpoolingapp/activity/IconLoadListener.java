/*
 * Image-loader callback for the user detail screen. When the avatar bitmap finishes loading, it is
 * shown in the avatar view, and a blurred copy from ImageBlur becomes the info layout's
 * background. The start, failure and cancel callbacks do nothing.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvotia.carpoolingapp.util.ImageBlur;

class IconLoadListener implements ImageLoadingListener {
	final UserDetailInfoActivity activity;
	IconLoadListener(UserDetailInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// A null bitmap leaves both views unchanged.
		if (arg2 != null) {
			activity.avatarView.setImageBitmap(arg2);
			Drawable drawable = ImageBlur.blur(arg2);
			activity.infoLayout.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
}
