package com.jalvotia.carpoolingapp.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads text shipped in the app's assets and writes pictures to files.
 */
public class AssetUtil {
	private static AssetUtil instance;

	private AssetUtil() {
	}

	public static AssetUtil getInstance() {
		if (instance == null) {
			instance = new AssetUtil();
		}
		return instance;
	}

	/**
	 * A file name, without extension, made from the current time to the millisecond.
	 */
	public static String createFileName() {
		return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
	}

	/**
	 * The whole asset file as UTF-8 text, or "" when it cannot be read.
	 */
	public static String readText(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Writes the bitmap to the file at path, as PNG when the path ends in ".png" and as JPEG
	 * otherwise, creating missing parent directories. Returns whether the file was written.
	 */
	public boolean saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean written = bitmap.compress(format, 100, out);
			out.flush();
			return written;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/** Closes the stream, if there is one; a failure to close is printed, not thrown. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
