/*
 * Responds to clicks on a route point row. The start and end text fields open
 * NewSetupPositonActivity for a result. Any other view adds a new point row and rebinds the add
 * button.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalvotia.carpoolingapp.R;

class SetupPositionClickListener2 implements View.OnClickListener {
	final PublicRouteActivity activity;
	
	private final int requestCode;
	private final ViewGroup container;
	private final ImageButton button;
	private final LinearLayout layout;

	SetupPositionClickListener2(PublicRouteActivity activity, int requestCode, ViewGroup container, ImageButton button, LinearLayout layout) {
		this.activity = activity;
		
		this.requestCode=requestCode;
		this.container=container;
		this.button=button;
		this.layout=layout;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.routeStartText
				|| v.getId() == R.id.routeEndText) {
			Intent intent = new Intent(
					activity,
					NewSetupPositonActivity.class);
			// The request code sent is requestCode + 1, so a listener built with 5 starts the
			// picker with 6.
			activity.startActivityForResult(intent, requestCode + 1);
		} else {
			// The new row also gets requestCode + 1, so each added row carries the next code.
			activity.addPointRow(container, requestCode + 1);
			activity.bindAddButton(button, layout);
		}
		
	}
}
