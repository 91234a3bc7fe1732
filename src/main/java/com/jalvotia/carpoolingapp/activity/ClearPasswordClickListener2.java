/*
 * Click listener that empties codeEdit on the owning NewUserActivity; it keeps no state beyond
 * that activity reference.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ClearPasswordClickListener2 implements View.OnClickListener {
	final NewUserActivity activity;

	ClearPasswordClickListener2(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void onClick(View v) {
		activity.codeEdit.setText("");
	}
}
