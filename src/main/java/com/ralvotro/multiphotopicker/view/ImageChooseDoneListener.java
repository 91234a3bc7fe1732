/*
 * Finishes image picking in one of two ways, chosen by the returnToFragment4 extra on the
 * chooser's intent. When it is true, the selected images become files that are uploaded through
 * the chooser's uploadAvatar, using the phone number stored in preferences. Otherwise they are
 * copied into an ArrayList and sent back to the publish screen, which appends them to its picked
 * list.
 */
package com.ralvotro.multiphotopicker.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralvotro.multiphotopicker.model.ImageItem;
import com.jalvotia.carpoolingapp.activity.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageChooseDoneListener implements OnClickListener {
	final ImageChooseActivity activity;

	ImageChooseDoneListener(ImageChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		List<ImageItem> tempImg;
		if (activity.getIntent().hasExtra("returnToFragment4")
				&& activity.getIntent().getBooleanExtra("returnToFragment4",
						false)) {
			File[] files;
			tempImg = new ArrayList<ImageItem>(
					activity.selectedImages.values());
			files = new File[tempImg.size()];
			int i = 0;
			for (ImageItem item : tempImg) {
				files[i] = new File(item.sourcePath);
				i++;
			}
			// No default is given, so tel is null when no phone number is stored.
			String tel = MyApplication.getInstance().prefs.getString("usertel",
					null);
			activity.uploadAvatar(tel, files);
		} else {
			Intent returnIntent = new Intent(activity, PublishActivity.class);
			returnIntent.putExtra("image_list", new ArrayList<ImageItem>(
					activity.selectedImages.values()));
			activity.startActivity(returnIntent);
			activity.finish();
		}
	}
}
