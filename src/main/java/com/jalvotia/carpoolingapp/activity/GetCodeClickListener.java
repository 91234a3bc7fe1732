package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;

/**
 * Click handler that PhoneTextWatcher puts on the resend button. A phone number that passes
 * CommonUtil's isValidPhone triggers a code request and a fresh 30-second CodeCountDownTimer. An
 * invalid number clears the field and shows an error toast.
 */
class GetCodeClickListener implements android.view.View.OnClickListener {
	final  PhoneTextWatcher phoneWatcher;

	
	GetCodeClickListener(PhoneTextWatcher phonetextwatcher) {
		phoneWatcher = phonetextwatcher;
	}

	@Override
	public void onClick(View v) {
		if(CommonUtil.getInstance().isValidPhone(phoneWatcher.activity.phoneEdit.getText().toString().trim())) {
			// The button is locked before the request is sent. The timer's ticks keep it locked
			// until onFinish re-enables it.
			phoneWatcher.activity.resendButton.setClickable(false);
        	phoneWatcher.activity.resendButton.setTextColor(phoneWatcher.activity.getResources().getColor(R.color.text_unusable_color));
        	phoneWatcher.activity.requestVerifyCode(0, phoneWatcher.activity.phoneEdit.getText().toString().trim(), 1);
        	if (phoneWatcher.activity.countDownTimer != null) {
            	phoneWatcher.activity.countDownTimer.cancel();
            }
            phoneWatcher.activity.countDownTimer = new CodeCountDownTimer(phoneWatcher.activity, 30000, 1000);
            phoneWatcher.activity.countDownTimer.start();
		} else {
			phoneWatcher.activity.phoneEdit.setText("");
			CommonUtil.showToast(phoneWatcher.activity, "手机号码错误，请重新输入!");
		}
		
	}

}
