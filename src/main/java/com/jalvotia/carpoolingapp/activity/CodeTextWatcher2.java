/*
 * Reacts to edits by setting phoneFilled on NewUserActivity: non-empty text shows the clear-phone
 * button and enables the get-code button, and empty text hides and disables them. It then enables
 * the verify button only when codeFilled, which PasswordTextWatcher2 maintains, is also true.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

class CodeTextWatcher2 implements TextWatcher {
	final NewUserActivity activity;

	CodeTextWatcher2(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any non-empty text counts as filled, with no length or format check, so a single digit
		// enables the get-code button.
		if (s != null && s.length() > 0) {
			activity.clearPhoneButton.setVisibility(View.VISIBLE);
			activity.getCodeButton.setClickable(true);
			activity.getCodeButton.setTextColor(activity.getResources().getColor(
					R.color.black));
			activity.phoneFilled = true;
		} else {
			activity.clearPhoneButton.setVisibility(View.INVISIBLE);
			activity.getCodeButton.setClickable(false);
			activity.getCodeButton.setTextColor(activity.getResources().getColor(
					R.color.gray_tv));
			activity.phoneFilled = false;
		}
		if (activity.phoneFilled) {
			// The activity is attached as the click handler only when filled; in the empty case
			// the button is only made non-clickable.
			activity.getCodeButton.setOnClickListener(activity);
		}
		// Verify needs both flags, so it stays disabled until the other field also has text.
		if (activity.codeFilled && activity.phoneFilled) {
			activity.verifyButton.setClickable(true);
			activity.verifyButton.setTextColor(Color.WHITE);
			activity.verifyButton.setBackgroundResource(R.drawable.button_bule_selector);
			activity.verifyButton.setOnClickListener(activity);
		} else {
			activity.verifyButton.setClickable(false);
			activity.verifyButton.setTextColor(activity.getResources().getColor(
					R.color.r_l_tv));
			activity.verifyButton.setBackgroundResource(R.drawable.button_bule_y_shape);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
