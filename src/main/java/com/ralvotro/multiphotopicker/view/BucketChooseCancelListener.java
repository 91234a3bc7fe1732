/*
 * Click handler that closes the bucket chooser. Unless the chooser was opened with its web flag
 * set, it then opens the publish screen in its place.
 */
package com.ralvotro.multiphotopicker.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class BucketChooseCancelListener implements OnClickListener {
	final ImageBucketChooseActivity activity;

	BucketChooseCancelListener(ImageBucketChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

		if (!activity.isFromWeb) {
			Intent intent = new Intent(activity, PublishActivity.class);
			activity.startActivity(intent);
		}
	}

}
