/*
 * Handler that drives the forgot-password screen of ForgetPWDActivity on the thread that creates
 * it. It reacts to message codes 0, 1, 3, 4, 5 and 6 and ignores any other code. Codes 0 and 1
 * close the progress dialog and move to step two or to LoginActivity. Code 3 requests a new code
 * and restarts the 30-second countdown, and codes 4 and 5 show and close a progress dialog. Code 6
 * re-evaluates getCodeButton, and the phone and code text watchers send it on every edit.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class ForgetPwdHandler extends Handler {

	final ForgetPWDActivity activity;
	
    /**
     * The no-argument super() binds the handler to the looper of the constructing thread, so that
     * thread must have one.
     */
    ForgetPwdHandler(ForgetPWDActivity forgetpasswordactivity) {
    	
    	super();
        activity = forgetpasswordactivity;
       
    }
    
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            CommonUtil.dismissProgressDialog();
            activity.titleText.setText(R.string.reset_password);
            activity.stepOneLayout.setVisibility(View.GONE);
            activity.stepTwoLayout.setVisibility(View.VISIBLE);
        } else if (message.what == 1) {
            CommonUtil.dismissProgressDialog();
            Intent intent = new Intent(activity,LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (message.what == 3) {
        	// The phone text is trimmed before the request, the same way GetCodeClickListener does
        	// it.
        	activity.requestVerifyCode(0, activity.phoneEdit.getText().toString().trim(), 1);
        	activity.resendButton.setClickable(false);
        	activity.resendButton.setTextColor(activity.getResources().getColor(R.color.text_unusable_color));
        	// The old timer is cancelled first so that two countdowns never update the resend
        	// button at the same time.
        	if(activity.countDownTimer != null) {
        		activity.countDownTimer.cancel();
        	}
        	activity.countDownTimer = new CodeCountDownTimer(activity, 30000, 1000);
        	activity.countDownTimer.start();
        	
        } else if (message.what == 4) {
            CommonUtil.showProgressDialog(activity, "正在检测手机号是否注册");
        } else if (message.what == 5) {
            CommonUtil.dismissProgressDialog();
        } else if (message.what == 6) {
        	// the next button is enabled only when phone and code are both filled in
        	if(activity.phoneEdit.getText().length() == 0 || activity.codeEdit.getText().length() == 0) {
    			activity.getCodeButton.setClickable(false);
    			activity.getCodeButton.setBackgroundResource(R.drawable.bg_button_disable);
    			activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.button_unusable_color));
    		} else {
    			activity.getCodeButton.setClickable(true);
    			activity.getCodeButton.setTextColor(Color.parseColor("#ffffff"));
    			activity.getCodeButton.setBackgroundResource(R.drawable.bg_button_enable);
    			// A new SendCodeClickListener is attached every time both fields are non-empty,
    			// and it replaces the previous one.
    			activity.getCodeButton.setOnClickListener(new SendCodeClickListener(this));
    		}
        }
    }
}
