/*
 * Tracks which page the zoom pager shows by copying the selected position into the activity's
 * currentPosition, which the delete handler reads. Scroll callbacks are ignored.
 */
package com.ralvotro.multiphotopicker.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class ImageZoomPageListener implements OnPageChangeListener {
	final ImageZoomActivity activity;

	ImageZoomPageListener(ImageZoomActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
	}
	}
