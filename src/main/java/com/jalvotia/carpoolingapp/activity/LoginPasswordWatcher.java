/*
 * Watches LoginActivity's password field: text of any length sets inputFilled and shows the clear
 * button. The login button is enabled only when both inputFilled and inputValid are true, and
 * inputValid is maintained by LoginUsernameWatcher.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

class LoginPasswordWatcher implements TextWatcher {
	final LoginActivity owner;

	LoginPasswordWatcher(LoginActivity loginActivity) {
		this.owner = loginActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Null or empty text counts as unfilled; the clear button is made INVISIBLE, so it keeps
		// its layout space.
		if (s != null && s.length() > 0) {
			owner.inputFilled = true;
			owner.clearPwdButton.setVisibility(View.VISIBLE);
		} else {
			owner.inputFilled = false;
			owner.clearPwdButton.setVisibility(View.INVISIBLE);
		}
		// Enabling also registers the activity as the click listener. Disabling changes only the
		// background and clickability, so the text color is left as it was.
		if (owner.inputFilled && owner.inputValid) {

			owner.loginButton.setBackgroundResource(R.drawable.draw_login_btn);
			owner.loginButton.setClickable(true);
			owner.loginButton.setTextColor(Color.WHITE);
			owner.loginButton.setOnClickListener(owner);
		} else {
			owner.loginButton
					.setBackgroundResource(R.drawable.draw_register_btn_2);
			owner.loginButton.setClickable(false);

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
