/*
 * Click handler whose only job is to call the activity's submit(), whatever view was clicked.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final NewUserActivity activity;

	RegisterClickListener(NewUserActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	this.activity.submit();
    }
}
