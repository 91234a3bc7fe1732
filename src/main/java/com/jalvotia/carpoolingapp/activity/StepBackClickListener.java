/*
 * Back button for the step layouts of NewUserActivity. From the profile step it returns to the
 * password step, and from the password step to the code step. From the code step it opens
 * LoginActivity and finishes.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

/**
 * 
 * 描述：回退按钮监听
 *
 */
class StepBackClickListener implements View.OnClickListener {
	final NewUserActivity activity;

	StepBackClickListener(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void onClick(View v) {
		// The latest step is checked first, and if no step layout is visible the click does
		// nothing.
		if (activity.profileStepLayout.getVisibility() == View.VISIBLE) {
			activity.titleText.setText(R.string.set_password);
			activity.profileStepLayout.setVisibility(View.GONE);
			activity.passwordStepLayout.setVisibility(View.VISIBLE);
		} else if (activity.passwordStepLayout.getVisibility() == View.VISIBLE) {
			activity.titleText.setText(R.string.send_code);
			activity.passwordStepLayout.setVisibility(View.GONE);
			activity.codeStepLayout.setVisibility(View.VISIBLE);
		} else if (activity.codeStepLayout.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
