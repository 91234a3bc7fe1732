/*
 * Watches the verification-code field. Every edit sends message 6 to the activity's handler, which
 * re-checks the getCodeButton state, and the next button is shown only while the field holds text.
 */
package com.jalvotia.carpoolingapp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CodeTextWatcher implements TextWatcher {
	final  ForgetPWDActivity activity;

	
	CodeTextWatcher(ForgetPWDActivity forgetpasswordactivity) {
		activity = forgetpasswordactivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The message is sent before the length check, so clearing the field also triggers the
		// re-check.
		activity.handler.sendEmptyMessage(6);
		if(s != null && s.length() > 0) {
        	activity.nextButton.setVisibility(View.VISIBLE);
        } else {
        	activity.nextButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
