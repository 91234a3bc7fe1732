/*
 * Click listener that empties the verification-code field of the ForgetPWDActivity it is given, so
 * the code can be typed again.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ClearCodeClickListener implements android.view.View.OnClickListener {
	final  ForgetPWDActivity activity;

	
	ClearCodeClickListener(ForgetPWDActivity forgetpasswordactivity) {
		activity = forgetpasswordactivity;
	}

	@Override
	public void onClick(View v) {
		activity.codeEdit.setText("");
	}

}
