/*
 * Countdown that locks the get-code button while it runs and restores it when done. Each tick
 * disables the button, greys its text and shows the remaining seconds. Finish re-enables it with
 * black text and the plain label.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.CountDownTimer;

import com.jalvotia.carpoolingapp.R;

class CodeCountDownTimer2 extends CountDownTimer {
	final NewUserActivity activity;

	public CodeCountDownTimer2(NewUserActivity newUserActivity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = newUserActivity;
	}

	@Override
	public void onFinish() {
		activity.getCodeButton.setClickable(true);
		activity.getCodeButton.setTextColor(activity.getResources().getColor(
				R.color.black));
		activity.getCodeButton.setText(R.string.get_code);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.getCodeButton.setClickable(false);
		activity.getCodeButton.setTextColor(activity.getResources().getColor(
				R.color.gray_tv));
		// Seconds come from integer division, so 59999 ms remaining shows as 59 and the last tick
		// can show 0.
		activity.getCodeButton.setText(activity.getResources().getString(
				R.string.get_code)
				+ activity.getResources().getString(R.string.after)
				+ millisUntilFinished / 1000
				+ activity.getResources().getString(R.string.seconds));
	}
}
