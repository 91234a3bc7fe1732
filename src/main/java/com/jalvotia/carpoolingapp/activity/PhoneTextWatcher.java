/*
 * Watches the phone field. Each edit sends message 6 so the handler re-checks getCodeButton.
 * Non-empty text then shows the send-code button and enables the resend button, and empty text
 * disables the resend button and hides the send-code button.
 */
package com.jalvotia.carpoolingapp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

class PhoneTextWatcher implements TextWatcher {
	
	final  ForgetPWDActivity activity;

	
	PhoneTextWatcher(ForgetPWDActivity forgetpasswordactivity) {
		activity = forgetpasswordactivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.handler.sendEmptyMessage(6);
		if(s != null && s.length() > 0) {
        	activity.sendCodeButton.setVisibility(View.VISIBLE);
        	activity.resendButton.setClickable(true);
        	activity.resendButton.setTextColor(activity.getResources().getColor(R.color.text_usable_color));
        	// Every non-empty edit attaches a new GetCodeClickListener, which replaces the
        	// previous one. That listener validates the number and requests the code.
        	activity.resendButton.setOnClickListener(new GetCodeClickListener(this));
        } else {
			activity.resendButton.setClickable(false);
        	activity.resendButton.setTextColor(activity.getResources().getColor(R.color.text_unusable_color));
        	activity.sendCodeButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
