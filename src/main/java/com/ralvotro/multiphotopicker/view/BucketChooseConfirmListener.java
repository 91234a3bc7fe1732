/*
 * Click handler with the same steps as the cancel one. It finishes the bucket chooser and starts
 * the publish screen only when the chooser's web flag is false.
 */
package com.ralvotro.multiphotopicker.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class BucketChooseConfirmListener implements OnClickListener {
	final ImageBucketChooseActivity activity;

	BucketChooseConfirmListener(ImageBucketChooseActivity activity) {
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
