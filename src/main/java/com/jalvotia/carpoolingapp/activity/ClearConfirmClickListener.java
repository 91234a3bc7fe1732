/*
 * Click listener that empties the confirm-password field of the ForgetPWDActivity passed in, so
 * the user can retype it.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ClearConfirmClickListener implements android.view.View.OnClickListener {
	final  ForgetPWDActivity activity;

	
	ClearConfirmClickListener(ForgetPWDActivity forgetpasswordactivity) {
		activity = forgetpasswordactivity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmPwdEdit.setText("");
	}

}
