/*
 * Downloads an update apk on a background thread and shows its outcome with Toasts on the main
 * thread. Each start is stopped by its own startId, both when it has no URL and after its download
 * ends.
 */
package com.jalvotia.carpoolingapp.updateapk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's apk (extra "url") into the app's files directory and tells the user
 * with a Toast when it is done or has failed.
 */
public class DownloadServices extends Service {
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate on the main thread, so posts run there, where Toasts must be shown.
		handler = new Handler();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null) {
			// Stops only this start; any start made since keeps the service alive.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		Toast.makeText(this, "开始下载新版本...", Toast.LENGTH_SHORT).show();
		// Networking off the main thread; doing it there throws NetworkOnMainThreadException.
		new Thread() {
			@Override
			public void run() {
				final File apk = download(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (apk != null) {
							Toast.makeText(DownloadServices.this,
									"新版本已下载到 " + apk.getPath(),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(DownloadServices.this, "新版本下载失败",
									Toast.LENGTH_LONG).show();
						}
						// Stops the service only when no later start has come in, so overlapping
						// downloads each finish.
						stopSelf(startId);
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	/** Returns the saved file, or null when the download failed. */
	private File download(String url) {
		// Takes the text after the last "/": ".../files/app.apk" gives "app.apk", while a URL
		// ending in "/" gives "" and falls back to "update.apk".
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			name = "update.apk";
		}
		File file = new File(getFilesDir(), name);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Returns before any file is created, so nothing is left behind.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file after a failed connect or read, including a read that
			// stalls past the 30-second timeout.
			file.delete();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
