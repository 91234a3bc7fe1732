/*
 * Downloads one image in the background for the image viewer. doInBackground fetches the URL given
 * as the first execute argument, caches the decoded bitmap in the activity, and onPostExecute sets
 * it on the target ImageView. The raw AsyncTask type means results pass as Object and are cast to
 * Bitmap.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadTask extends AsyncTask {

private ImageView imageView;
private String url;
final ShowImagActivity activity;

public ImageLoadTask(ShowImagActivity activity, ImageView imageView,
		String url) {
	this.activity = activity;
	this.imageView = imageView;
	this.url = url;
}

@Override
protected Bitmap doInBackground(Object... params) {
	return downloadInBackground((String) params[0]);
}

@Override
protected void onPostExecute(Object result) {
	showBitmap((Bitmap) result);
}

protected Bitmap downloadInBackground(String... params) {
	// The url field is overwritten with the execute argument, so the URL passed to execute decides
	// what is fetched.
	url = params[0];
	Bitmap bitmap = fetchBitmap(params[0]);
	if (bitmap != null) {
		activity.cacheBitmap(params[0], bitmap);
	}
	return bitmap;
}

protected void showBitmap(Bitmap result) {
	super.onPostExecute(result);
	if (imageView != null && result != null) {
		imageView.setImageBitmap(result);
	}
}

private Bitmap fetchBitmap(String url) {
	Bitmap bitmap = null;
	HttpURLConnection connection = null;
	InputStream is = null;
	try {
		URL urlUtil = new URL(url);
		connection = (HttpURLConnection) urlUtil.openConnection();
		// Connect and read timeouts of 5 and 10 seconds bound how long the background thread can
		// block.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		connection.setDoInput(true);
		connection.setDoOutput(false);
		is = connection.getInputStream();
		bitmap = BitmapFactory.decodeStream(is);
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (connection != null) {
			connection.disconnect();
		}
	}
	return bitmap;
}

}
