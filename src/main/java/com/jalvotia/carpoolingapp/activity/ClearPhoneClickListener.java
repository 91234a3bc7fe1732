/*
 * Click listener that empties the phone-number field of the ForgetPWDActivity passed in, so the
 * number can be retyped.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ClearPhoneClickListener implements android.view.View.OnClickListener {
	final  ForgetPWDActivity activity;

	
	ClearPhoneClickListener(ForgetPWDActivity forgetpasswordactivity) {
		activity = forgetpasswordactivity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneEdit.setText("");
	}

}
