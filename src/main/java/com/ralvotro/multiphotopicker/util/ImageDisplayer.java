package com.ralvotro.multiphotopicker.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows a picked picture in a grid cell: its thumbnail when there is one, otherwise the picture
 * itself.
 */
public class ImageDisplayer {
	private static ImageDisplayer instance;
	private final ImageLoader loader;

	private ImageDisplayer(Context context) {
		loader = ImageLoader.getInstance(context);
	}

	public static ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer(context);
		}
		return instance;
	}

	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
		loader.displayImage(imageView, thumbPath, sourcePath, true);
	}
}
