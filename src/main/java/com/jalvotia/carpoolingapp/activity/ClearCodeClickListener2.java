/*
 * Click listener that empties phoneEdit on the owning NewUserActivity; it keeps no state beyond
 * that activity reference.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ClearCodeClickListener2 implements View.OnClickListener {
	final NewUserActivity activity;

	ClearCodeClickListener2(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneEdit.setText("");
	}
}
