/*
 * Click handler that steps back through the forgot-password screen. From step two it returns to
 * step one and restores that step's title. From step one it opens LoginActivity and finishes the
 * current activity.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

class ForgetPwdNextClickListener implements android.view.View.OnClickListener {
	final  ForgetPWDActivity activity;

	
	ForgetPwdNextClickListener(ForgetPWDActivity forgetpasswordactivity) {
		activity = forgetpasswordactivity;
	}

	@Override
	public void onClick(View v) {
		// 0 is View.VISIBLE. Step two is checked first, so if both layouts were visible only the
		// step-back branch would run.
		if(activity.stepTwoLayout.getVisibility() == 0) {
            activity.titleText.setText(R.string.forget_password);
            activity.stepTwoLayout.setVisibility(View.GONE);
            activity.stepOneLayout.setVisibility(View.VISIBLE);
        } else if(activity.stepOneLayout.getVisibility() == 0) {
            Intent intent = new Intent(activity,LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
	}

}
