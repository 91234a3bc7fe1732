/*
 * Click handler that starts the publish screen on top of the image chooser, without finishing the
 * chooser or passing any selection.
 */
package com.ralvotro.multiphotopicker.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ImageChooseToPublishListener implements OnClickListener {
	final ImageChooseActivity activity;

	ImageChooseToPublishListener(ImageChooseActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PublishActivity.class);
		activity.startActivity(intent);
	}

	}
