/*
 * Handles the confirm button of the update prompt. It starts the download service with the address
 * of the update apk on the file server, then closes the prompt.
 */
package com.jalvotia.carpoolingapp.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalvotia.carpoolingapp.updateapk.DownloadServices;

class DownloadClickListener implements DialogInterface.OnClickListener{
	final VersionCheckHandler handler;
	private final Context context;

	DownloadClickListener(VersionCheckHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	public void onClick(DialogInterface dialog,
			int id) {
		Intent intent = new Intent(context,
				DownloadServices.class);
		// The apk sits beside the API path, not under it, because fileUrl replaces the last
		// segment of baseUrl.
		intent.putExtra("url",ServerApi.fileUrl("/newversion.apk"));
		intent.putExtra("notifyId", 0);
		context.startService(intent);
		dialog.cancel();
	}
}
