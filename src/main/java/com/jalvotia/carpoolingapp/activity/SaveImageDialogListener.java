/*
 * Confirm handler for the save-image dialog. It saves the image at the given position only while
 * ImageGridAdapter2 still holds a cached bitmap for that URL, then names Constants.photoDirectory
 * in a toast. Otherwise it shows an error toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jalvotia.carpoolingapp.adapter.ImageGridAdapter2;
import com.jalvotia.carpoolingapp.util.Constants;

class SaveImageDialogListener implements DialogInterface.OnClickListener {
	final ShowImagActivity activity;
	private final int position;
	SaveImageDialogListener(ShowImagActivity activity,int position){
		this.activity = activity;
		this.position = position;
	}
	public void onClick(DialogInterface dialog, int which) {
		if (ImageGridAdapter2.getCachedBitmap(activity.imageUrls[position]) != null) {
			activity.save(position);
			Toast.makeText(activity, "图片保存到"+Constants.photoDirectory+"文件夹下", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(activity, "图片错误", Toast.LENGTH_SHORT).show();
		}
	}

}
