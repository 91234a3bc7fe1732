/*
 * Click listener that asks the owning NewuserCompleteActivity to show its avatar picker when the
 * submit button is pressed.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final NewuserCompleteActivity activity;

	SubmitClickListener(NewuserCompleteActivity newuserCompleteActivity) {
		activity = newuserCompleteActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showAvatarPicker();
	}

}
