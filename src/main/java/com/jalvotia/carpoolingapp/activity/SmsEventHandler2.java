/*
 * Receives text from the SMS library and posts it to the UI thread, where it fills codeInput.
 */
package com.jalvotia.carpoolingapp.activity;

import cn.smssdk.d;

/**
 * 短信验证码回调
 * 
 */
class SmsEventHandler2 implements d {
	final RegisterActivity activity;

	SmsEventHandler2(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void a(String text) {

		activity.runOnUiThread(new SetTextRunnable(this, text));
	}
}
