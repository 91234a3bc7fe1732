/*
 * Handler for LoginActivity results. Code 0 sets phoneFilled, then opens NewuserCompleteActivity,
 * shows a success toast and finishes the activity. Code 1 shows the String in obj as a toast.
 * Every nonzero code only dismisses the progress dialog and returns.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvotia.carpoolingapp.util.CommonUtil;

class LoginResultHandler extends Handler {
	final LoginActivity owner;

	LoginResultHandler(LoginActivity loginActivity) {
		this.owner = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.phoneFilled = true;
			break;
		case 1:
			String result = (String) msg.obj;

			CommonUtil.showToast(owner.context, result);
			break;

		default:
			break;
		}
		if (msg.what != 0) {
			CommonUtil.dismissProgressDialog();
			return;
		}
		Intent intent2 = new Intent(owner, NewuserCompleteActivity.class);
		owner.startActivity(intent2);
		CommonUtil.showToast(owner, "登录成功");

		CommonUtil.dismissProgressDialog();
		owner.finish();
	}
}
