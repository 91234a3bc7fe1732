/*
 * Click listener that closes the owning NewuserCompleteActivity by calling finish on it.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

 class FinishClickListener implements View.OnClickListener {
	
	final NewuserCompleteActivity activity;

	FinishClickListener(NewuserCompleteActivity newuserCompleteActivity) {
		activity = newuserCompleteActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
