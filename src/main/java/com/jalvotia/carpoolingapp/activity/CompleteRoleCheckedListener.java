/*
 * Gender radio listener for NewuserCompleteActivity. Male sets the static gender to 1 and female
 * to 0, and either choice marks genderChosen. The submit button is then enabled only when
 * nicknameFilled is also set.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Color;
import android.widget.RadioGroup;

import com.jalvotia.carpoolingapp.R;

/**
 * 
 * 描述：性别单选监听
 *
 */
class CompleteRoleCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final NewuserCompleteActivity activity;

	CompleteRoleCheckedListener(NewuserCompleteActivity newuserCompleteActivity) {
		activity = newuserCompleteActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.male_radio:
			// gender is static, so the choice is shared by every instance of the activity class
			// rather than held per screen.
			NewuserCompleteActivity.gender = 1;
			activity.genderChosen = true;
			break;
		case R.id.female_radio:
			NewuserCompleteActivity.gender = 0;
			activity.genderChosen = true;
			break;
		// Other ids leave gender and genderChosen unchanged, so an earlier choice still counts,
		// and the submit state is still refreshed.
		default:
			break;
		}
		if (activity.genderChosen && activity.nicknameFilled) {
			activity.submitButton.setBackgroundResource(R.drawable.button_bule_selector);
			activity.submitButton.setClickable(true);
			activity.submitButton.setTextColor(Color.WHITE);
			activity.submitButton.setOnClickListener(activity);
		} else {
			activity.submitButton.setBackgroundResource(R.drawable.button_bule_y_shape);
			activity.submitButton.setClickable(false);
			activity.submitButton.setTextColor(activity.getResources().getColor(
					R.color.r_l_tv));
		}
	}
}
