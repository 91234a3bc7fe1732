/*
 * Lets CertifyActivity take a photo from the chosen source. Item 0 opens the gallery image picker,
 * and any other item opens the camera.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class PhotoSourceListener implements DialogInterface.OnClickListener {
	final CertifyActivity activity;
	
	PhotoSourceListener(CertifyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(
					"android.intent.action.PICK", null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// Request codes 1 for the gallery and 2 for the camera let the activity's result
			// handling tell the two sources apart.
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent1 = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			activity.startActivityForResult(intent1,
					2);
		}
	}
}
