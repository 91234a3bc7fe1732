/*
 * Tracks whether the watched text is non-empty in codeFilled on NewUserActivity and toggles the
 * clear-code button. It then enables the verify button only when phoneFilled, set by
 * CodeTextWatcher2, is also true.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

class PasswordTextWatcher2 implements TextWatcher {
	final NewUserActivity activity;

	PasswordTextWatcher2(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// No trim is applied, so a single space counts as filled.
		if (s != null && s.length() > 0) {
			activity.codeFilled = true;
			activity.clearCodeButton.setVisibility(View.VISIBLE);
		} else {
			activity.codeFilled = false;
			activity.clearCodeButton.setVisibility(View.INVISIBLE);
		}
		if (activity.codeFilled && activity.phoneFilled) {
			activity.verifyButton.setClickable(true);
			activity.verifyButton.setTextColor(Color.WHITE);
			activity.verifyButton.setBackgroundResource(R.drawable.button_bule_selector);
			// The activity is attached as the verify handler each time both flags hold; the
			// disabled branch only turns off clickability and greys the button.
			activity.verifyButton.setOnClickListener(activity);
		} else {
			activity.verifyButton.setClickable(false);
			activity.verifyButton.setTextColor(activity.getResources().getColor(
					R.color.r_l_tv));
			activity.verifyButton.setBackgroundResource(R.drawable.button_bule_y_shape);
		}
	}
}
