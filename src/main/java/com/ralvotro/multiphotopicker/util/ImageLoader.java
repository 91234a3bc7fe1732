package com.ralvotro.multiphotopicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

/**
 * Shows a picture from a file on the device, for the picker's full-size view. The work is done by
 * the universal image loader (set up by MyApplication), off the UI thread.
 */
public class ImageLoader {
	private static ImageLoader instance;
	private final DisplayImageOptions options;

	private ImageLoader(Context context) {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Shows the thumbnail when showThumb is set and the thumbnail file exists; otherwise the
	 * picture itself.
	 */
	public void displayImage(ImageView imageView, String thumbPath, String sourcePath,
			boolean showThumb) {
		String path = sourcePath;
		if (showThumb && !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
			path = thumbPath;
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage("file://" + path, imageView, options);
	}
}
