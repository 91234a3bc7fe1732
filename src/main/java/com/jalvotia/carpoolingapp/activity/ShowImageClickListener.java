/*
 * Item click listener for the image viewer. Tapping any position finishes the activity, so a tap
 * closes the viewer.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.util.ItemClickListener;

class ShowImageClickListener implements ItemClickListener {
	final ShowImagActivity activity;
	ShowImageClickListener(ShowImagActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(View view, int position) {
		activity.finish();
	}
	
}
