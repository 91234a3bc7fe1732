/*
 * Click listener that empties the new-password field of the ForgetPWDActivity passed in, so the
 * user can retype it.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ClearPasswordClickListener implements android.view.View.OnClickListener {
	final  ForgetPWDActivity activity;

	
	ClearPasswordClickListener(ForgetPWDActivity forgetpasswordactivity) {
		activity = forgetpasswordactivity;
	}

	@Override
	public void onClick(View v) {
		activity.newPwdEdit.setText("");
	}

}
