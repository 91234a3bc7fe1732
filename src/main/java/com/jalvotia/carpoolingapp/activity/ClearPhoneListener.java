/*
 * Click handler that empties the activity's verifyPhoneInput field; which view was clicked does
 * not matter.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ClearPhoneListener implements View.OnClickListener {
	final NewUserActivity activity;

	ClearPhoneListener(NewUserActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	this.activity.verifyPhoneInput.setText("");
    }
}
