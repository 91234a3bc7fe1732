/*
 * Page-change listener for the image viewer that asks the activity to show its save dialog for the
 * newly selected page.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.util.PageChangeListener;

class ShowImagePageListener implements PageChangeListener {
	final ShowImagActivity activity;
	ShowImagePageListener(ShowImagActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPageChanged(int position) {
		activity.showSaveDialog(position);
	}
}
