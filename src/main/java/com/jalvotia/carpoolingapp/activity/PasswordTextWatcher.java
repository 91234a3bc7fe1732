/*
 * Watches the new-password field. Typing shows the submit button and enables the confirm field. An
 * emptied field hides the button again but leaves the confirm field enabled.
 */
package com.jalvotia.carpoolingapp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {
	final  ForgetPWDActivity activity;
	private ConfirmPasswordTextWatcher confirmWatcher;

	
	PasswordTextWatcher(ForgetPWDActivity forgetpasswordactivity) {
		activity = forgetpasswordactivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if(s != null && s.length() > 0) {
        	activity.submitButton.setVisibility(View.VISIBLE);
        	activity.confirmPwdEdit.setEnabled(true);
        	// The confirm watcher is created and registered only once, on the first non-empty
        	// edit, so later edits do not stack listeners.
        	if (confirmWatcher == null) {
        		confirmWatcher = new ConfirmPasswordTextWatcher(this);
        		activity.confirmPwdEdit.addTextChangedListener(confirmWatcher);
        	}
        } else {
        	activity.submitButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
