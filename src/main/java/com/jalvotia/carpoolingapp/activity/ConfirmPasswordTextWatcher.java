/*
 * Watches the confirm-password field and reaches the activity through the PasswordTextWatcher that
 * registered it. Non-empty text shows the finish button and turns the register button into an
 * enabled, white-text button wired to a new SubmitPasswordClickListener. Empty text puts back the
 * disabled background and colour, makes the button non-clickable and hides the finish button.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

class ConfirmPasswordTextWatcher implements TextWatcher {

	final  PasswordTextWatcher passwordWatcher;

	
	ConfirmPasswordTextWatcher(PasswordTextWatcher passwordtextwatcher) {
		passwordWatcher = passwordtextwatcher;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if(s != null && s.length() > 0) {
        	passwordWatcher.activity.finishButton.setVisibility(View.VISIBLE);
        	passwordWatcher.activity.registerButton.setClickable(true);
        	passwordWatcher.activity.registerButton.setTextColor(Color.parseColor("#ffffff"));
        	passwordWatcher.activity.registerButton.setBackgroundResource(R.drawable.bg_button_enable);
        	// Every non-empty edit attaches a fresh listener, which replaces the previous one.
        	passwordWatcher.activity.registerButton.setOnClickListener(new SubmitPasswordClickListener(this));
        } else {
        	passwordWatcher.activity.registerButton.setClickable(false);
        	passwordWatcher.activity.registerButton.setBackgroundResource(R.drawable.bg_button_disable);
        	passwordWatcher.activity.registerButton.setTextColor(passwordWatcher.activity.getResources().getColor(R.color.button_unusable_color));
        	passwordWatcher.activity.finishButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
