/*
 * Shrinks a bitmap for display. It re-encodes the bitmap as JPEG, lowering the quality once when
 * the result is large. It then decodes it again with a whole-number sample size chosen from the
 * screen size, in a 16-bit colour format.
 */
package com.jalvotia.carpoolingapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvotia.carpoolingapp.activity.FragmentBottomTabPager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapCompressor {

	public static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
		// With integer division, over 1024 KB means 1,049,600 bytes or more. Such images are
		// re-encoded at quality 50.
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();  
		newOpts.inJustDecodeBounds = true;  
		Bitmap bitmapNew = BitmapFactory.decodeStream(isBm, null, newOpts);  
		newOpts.inJustDecodeBounds = false;  
		int w = newOpts.outWidth;  
		int h = newOpts.outHeight;  
		float hh = FragmentBottomTabPager.screenHeight;
		float ww =FragmentBottomTabPager.screenWidth;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可  
		int be = 1;//be=1表示不缩放  
		// Only the longer side is checked against the screen. For example, 2000x1000 on a 720-wide
		// screen gives be = (int)(2000 / 720) = 2. A square image is never sampled down.
		if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
			be = (int) (newOpts.outWidth / ww);  
		} else if (w < h && h > hh ) {//如果高度高的话根据高度固定大小缩放  
			be = (int) (newOpts.outHeight / hh);  
		}  
	    if (be <= 0)  be = 1;  
        newOpts.inSampleSize = be;//设置缩放比例  
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		isBm = new ByteArrayInputStream(baos.toByteArray());  
		bitmapNew = BitmapFactory.decodeStream(isBm, null, newOpts); 
		try {
			baos.flush();
			isBm.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmapNew;
	}
}
