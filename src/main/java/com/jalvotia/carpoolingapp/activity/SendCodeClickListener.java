/*
 * Click handler that shows a progress dialog and asks the activity to verify the trimmed code. It
 * then keeps the same code in pendingCode for the later password reset.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.util.CommonUtil;

class SendCodeClickListener implements android.view.View.OnClickListener {
	final  ForgetPwdHandler handler;

	
	SendCodeClickListener(ForgetPwdHandler forgetpwdhandler) {
		this.handler = forgetpwdhandler;
	}

	@Override
	public void onClick(View v) {
		CommonUtil.showProgressDialog(handler.activity,"正在检测验证码...");
        handler.activity.verifyCode(handler.activity.codeEdit.getText().toString().trim());
        // SubmitPasswordClickListener reads pendingCode when it calls resetPassword.
        handler.activity.pendingCode = handler.activity.codeEdit.getText().toString().trim();
	}

}
