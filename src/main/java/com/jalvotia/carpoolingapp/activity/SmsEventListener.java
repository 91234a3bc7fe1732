/*
 * SMS library event listener that passes only event code 3's result and data on to
 * RegisterActivity.onSmsResult.
 */
package com.jalvotia.carpoolingapp.activity;

import cn.smssdk.a_2;

/**
 * 短信验证
 * 
 */
 class SmsEventListener extends a_2 {
	final RegisterActivity activity;

	SmsEventListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void a(int event, int result, Object data) {
		if (event == 3) {
			activity.onSmsResult(result, data);
		}
	}
}
