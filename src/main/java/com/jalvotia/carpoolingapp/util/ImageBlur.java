/*
 * Blurs a bitmap into a drawable. The pixels are copied into an int array and run through seven
 * pairs of box-blur passes, then one pair of fractional passes. Each pass blurs along rows and
 * writes its output transposed, so each pair blurs in both directions and returns to the original
 * orientation, swapping between two buffers.
 */
package com.jalvotia.carpoolingapp.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageBlur {

	private static float blurRadiusX = 10;
	private static float blurRadiusY = 10;
	private static int blurPasses = 7;

	public static Drawable blur(Bitmap sentBitmap) {

		int w = sentBitmap.getWidth();
		int h = sentBitmap.getHeight();

		int[] pix = new int[w * h];
		int[] tArr = new int[w * h];
		Bitmap outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);

		for (int i = 0; i < blurPasses; i++) {
			boxBlurPass(pix, tArr, w, h, blurRadiusX);
			boxBlurPass(tArr, pix, h, w, blurRadiusY);
		}

		// With both radii at 10 the fraction is 0, so these two passes copy the pixels unchanged.
		recursiveBlurPass(pix, tArr, w, h, blurRadiusX);
		recursiveBlurPass(tArr, pix, h, w, blurRadiusY);

		// return as BitmapDrawable
		outBitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return new BitmapDrawable(outBitmap);
	}

	// blurs each row and writes the result transposed
	public static void boxBlurPass(final int[] input, int[] output,
			final int width, final int height, float blurRadius) {

		final int widthLessOne = width - 1;
		final int blurRadiusInt = (int) blurRadius;
		final int windowSize = 1 + blurRadiusInt * 2;
		// For radius 10, the sum of one channel over the window reaches at most 21 × 255 = 5355.
		// This table of 21 × 256 entries therefore turns each average into a lookup instead of a
		// division.
		final int[] divide = new int[windowSize * 256];

		for (int i = 0; i < divide.length; i++) {
			divide[i] = i / windowSize;
		}

		for (int y = 0, hw = 0; y < height; y++) {

			int tA = 0;
			int tR = 0;
			int tG = 0;
			int tB = 0;

			// Seeds the window for x = 0. Positions left of the row repeat its first pixel.
			for (int i = -blurRadiusInt; i <= blurRadiusInt; i++) {
				int p = input[clamp(i, 0, width - 1) + hw];
				tA += (p >> 24) & 0xff;
				tR += (p >> 16) & 0xff;
				tG += (p >> 8) & 0xff;
				tB += p & 0xff;
			}

			// i steps by height, so pixel (x, y) lands at x·height + y in the output, which
			// transposes the image.
			for (int x = 0, i = y; x < width; x++, i += height) {
				output[i] = divide[tA] << 24 | divide[tR] << 16
						| divide[tG] << 8 | divide[tB];

				// Slides the window one pixel to the right: it adds the pixel entering at x + r +
				// 1 and removes the one leaving at x − r, both clamped to the row.
				int i1 = x + blurRadiusInt + 1;
				if (i1 > widthLessOne)
					i1 = widthLessOne;
				int i2 = x - blurRadiusInt;
				if (i2 < 0)
					i2 = 0;

				int rgb1 = input[i1 + hw];
				int rgb2 = input[i2 + hw];
				tA += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				// The masked difference is an exact multiple of 65536, so the signed shift gives
				// the correct signed change.
				tR += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
				tG += ((rgb1 & 0x00ff00) - (rgb2 & 0x00ff00)) >> 8;
				tB += (rgb1 & 0x0000ff) - (rgb2 & 0x0000ff);
			}
			hw += width;
		}
	}

	// blends each pixel with its neighbours by the fractional part of the radius, writing transposed
	public static void recursiveBlurPass(final int[] bitmap, int[] blur,
			final int width, final int height, float blurRadius) {

		// Each neighbour weighs the fraction and the pixel weighs 1, all divided by 1 +
		// 2·fraction. For a radius of 10.5, each channel becomes (c + 0.5·(l + r)) × 0.5.
		float fraction = blurRadius - (int) blurRadius;
		float scale = 1f / (1f + 2f * fraction);

		int bitmapPixel, leftPixel, rightPixel;
		int width_minus_1 = width - 1;
		int j, alpha, red, green, blue;

		// Get the pixel colour in a specific row
		for (int height_count = 0, index_height = 0; height_count < height; height_count++, index_height += width) {

			// The first and last pixels of each row are copied without blending.
			blur[height_count] = bitmap[index_height];
			int index = height_count + height;

			for (int width_count = 1; width_count < width_minus_1; width_count++) {
				int index_width = index_height + width_count;

				leftPixel = bitmap[index_width - 1];
				bitmapPixel = bitmap[index_width];
				rightPixel = bitmap[index_width + 1];

				// Blue
				j = (int) (((rightPixel & 0xff) + (leftPixel & 0xff)) * fraction);
				blue = (int) (((bitmapPixel & 0xff) + j) * scale);

				// Alpha
				j = (int) ((((leftPixel >> 24) & 0xff) + ((rightPixel >> 24) & 0xff)) * fraction);
				alpha = (int) ((((bitmapPixel >> 24) & 0xff) + j) * scale);

				// Red
				j = (int) ((((leftPixel >> 16) & 0xff) + ((rightPixel >> 16) & 0xff)) * fraction);
				red = (int) ((((bitmapPixel >> 16) & 0xff) + j) * scale);

				// Green
				j = (int) ((((leftPixel >> 8) & 0xff) + ((rightPixel >> 8) & 0xff)) * fraction);
				green = (int) ((((bitmapPixel >> 8) & 0xff) + j) * scale);

				blur[index] = blue | alpha << 24 | red << 16 | green << 8;
				index += height;
			}

			blur[index] = bitmap[index_height + width_minus_1];
		}
	}

	public static int clamp(int x, int a, int b) {
		return (x < a) ? a : ((x > b) ? b : x);
	}

}
