/*
 * Watches text whose trimmed length sets nicknameFilled on NewuserCompleteActivity, and shows or
 * hides the choose-avatar button to match. It then enables the submit button only when
 * genderChosen, set by CompleteRoleCheckedListener, is also true.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

class NicknameTextWatcher implements TextWatcher {
	final NewuserCompleteActivity activity;

	NicknameTextWatcher(NewuserCompleteActivity newuserCompleteActivity) {
		activity = newuserCompleteActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Spaces alone count as empty: "  " trims to length 0, which clears nicknameFilled and
		// disables submit.
		if (s.toString().trim() != null && s.toString().trim().length() > 0) {
			activity.nicknameFilled = true;
			activity.chooseAvatarButton.setVisibility(View.VISIBLE);
		} else {
			activity.nicknameFilled = false;
			activity.chooseAvatarButton.setVisibility(View.INVISIBLE);
		}
		if (activity.genderChosen && activity.nicknameFilled) {
			activity.submitButton.setBackgroundResource(R.drawable.button_bule_selector);
			activity.submitButton.setClickable(true);
			activity.submitButton.setTextColor(Color.WHITE);
			// Submit clicks are routed to the activity itself each time both flags hold.
			activity.submitButton.setOnClickListener(activity);
		} else {
			activity.submitButton.setBackgroundResource(R.drawable.button_bule_y_shape);
			activity.submitButton.setClickable(false);
			activity.submitButton
					.setTextColor(activity.getResources().getColor(R.color.r_l_tv));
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
