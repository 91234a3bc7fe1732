/*
 * Downloads images within a pixel budget and rounds bitmap corners. downloadBitmap reads the image
 * bounds first and lets calculateInSampleSize turn them into a sample size. It then fetches the
 * URL again and decodes at that size.
 */
package com.jalvotia.carpoolingapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapHelper {
	
	public static Bitmap downloadBitmap(String url) throws IOException {
		int maxKb = 256;
		URL imageUrl = new URL(url);
		InputStream in = (InputStream) imageUrl.getContent();

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		// The bounds-only decode consumed this stream, so the content is fetched a second time
		// below.
		in.close();
		// Calculate inSampleSize
		in = (InputStream) imageUrl.getContent();
		// maxKb * 1024 = 262,144 is passed as a pixel count, with no minimum side. A 2000x1500
		// image gives ceil(sqrt(3,000,000 / 262,144)) = 4, so it decodes at 500x375.
		options.inSampleSize = calculateInSampleSize(options, -1, maxKb * 1024);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap tempBitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (tempBitmap == null) {
			return null;
		}

		return tempBitmap;
	}
	
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		// Sizes up to 8 round up to a power of two, so 5 becomes 8. Larger sizes round up to a
		// multiple of 8, so 11 becomes 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the pixel budget needs more shrinking than the side limit allows, the budget wins.
		if (lowerBound > upperBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		}
		if(minSideLength == -1)
			return lowerBound;
		return upperBound;
	}
	
	public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The colour's RGB does not matter: with SRC_IN the bitmap is kept only where this rounded
		// rectangle was drawn, which leaves the corners transparent.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
