/*
 * Hides a route-point row and removes its entry from activity.midPoints, which is keyed by the row
 * container's view id.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.view.ViewGroup;

class HideViewClickListener implements View.OnClickListener {
	final PublicRouteActivity activity;
	
	private final ViewGroup container;
	
	HideViewClickListener(PublicRouteActivity activity, ViewGroup container) {
		this.activity = activity;
		
		this.container=container;	
	}

	@Override
	public void onClick(View v) {
		container.setVisibility(View.GONE);
		int key = container.getId();
		// A container without an id (0) has no entry to remove.
		if (key != 0) {
			if (activity.midPoints.containsKey(key)) {
				activity.midPoints.remove(key);
			}
		}
		
	}
}
