/*
 * Countdown that keeps the activity's resend button locked while it runs and unlocks it when it
 * ends. The callers shown create it with 30000 ms and a 1000 ms interval, and they cancel any
 * earlier timer first.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.CountDownTimer;

import com.jalvotia.carpoolingapp.R;

class CodeCountDownTimer extends CountDownTimer {
	final  ForgetPWDActivity activity;
	
    public CodeCountDownTimer(ForgetPWDActivity forgetpasswordactivity, long millisInFuture, long countDownInterval) {
    	super(millisInFuture, countDownInterval);
    	activity = forgetpasswordactivity;
        
    }

    @Override
    public void onFinish() {
        // Makes the button clickable again, with the usable colour and the plain resend label.
        activity.resendButton.setClickable(true);
        activity.resendButton.setTextColor(activity.getResources().getColor(R.color.text_usable_color));
        activity.resendButton.setText(R.string.resend);
        activity.resendButton.setTextColor(activity.getResources().getColor(R.color.text_usable_color));
    }

    @Override
    public void onTick(long l) {
        // Each tick disables the button and shows the remaining whole seconds. For l = 27400 ms,
        // integer division l / 1000 gives 27.
        activity.resendButton.setClickable(false);
        activity.resendButton.setTextColor(activity.getResources().getColor(R.color.text_unusable_color));
        activity.resendButton.setText(activity.getResources().getString(R.string.resend) +activity.getResources().getString(R.string.left)
                + l / 1000 + activity.getResources().getString(R.string.second));
    }

}
