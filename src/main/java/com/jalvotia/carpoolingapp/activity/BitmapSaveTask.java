/*
 * Runnable that shrinks CertifyActivity's pendingBitmap and writes it as a quality-80 JPEG named
 * after currentImageKey in the photo directory. It then records that path in uploadedPaths under
 * the same key.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Bitmap;

import com.jalvotia.carpoolingapp.util.BitmapCompressor;
import com.jalvotia.carpoolingapp.util.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapSaveTask implements Runnable {

	final CertifyActivity activity;
	
	BitmapSaveTask(CertifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The compressed bitmap replaces the field, so the activity holds the smaller bitmap
		// afterwards.
		activity.pendingBitmap = BitmapCompressor
				.compressBitmap(activity.pendingBitmap);
		File dir1 = new File(Constants.photoDirectory);
		if (!dir1.exists()) {
			dir1.mkdirs();
		}
		// Constants.photoDirectory is joined to the name without a separator, so it must end with
		// one.
		File file = new File(Constants.photoDirectory
				+ activity.currentImageKey + ".jpg");
		try {
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			boolean saved;
			try {
				saved = activity.pendingBitmap.compress(
						Bitmap.CompressFormat.JPEG, 80,
						out);
				if (saved) {
					out.flush();
				}
			} finally {
				out.close();
			}
			// The path is recorded only when compress succeeded.
			if (saved) {
				activity.uploadedPaths.put(activity.currentImageKey,
						Constants.photoDirectory + activity.currentImageKey
								+ ".jpg");
			}
		} catch (FileNotFoundException e) {
			// On either I/O error the path is not recorded.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
