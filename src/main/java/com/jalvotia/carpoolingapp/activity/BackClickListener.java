/*
 * Forwards a click on the view it is attached to into the card info activity's back-press
 * handling.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final CardInfoActivity activity;

	BackClickListener(CardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
