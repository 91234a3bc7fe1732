/*
 * Click listener that empties nicknameEdit on the owning NewUserActivity; it keeps no state beyond
 * that activity reference.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ClearPhoneClickListener2 implements View.OnClickListener {
	final NewUserActivity activity;

	ClearPhoneClickListener2(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void onClick(View v) {
		activity.nicknameEdit.setText("");
	}
}
