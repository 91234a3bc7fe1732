/*
 * Deletes the image on the zoom screen's current page.
 */
package com.ralvotro.multiphotopicker.view;

import android.view.View;
import android.view.View.OnClickListener;

class  ImageZoomDeleteListener  implements OnClickListener {
	final ImageZoomActivity activity;


	ImageZoomDeleteListener(ImageZoomActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Removing the only remaining image clears the whole picked list and leaves the screen,
		// rather than showing an empty pager.
		if (activity.images.size() == 1) {
			activity.clearPickedImages();
			activity.finish();
		} else {
			activity.removeImageAt(activity.currentPosition);
			// Dropping the view from the adapter's list keeps it aligned with the remaining images
			// before the notify call rebuilds the pages.
			activity.viewPager.removeAllViews();
			activity.pagerAdapter.removeImageView(activity.currentPosition);
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}
	}
