/*
 * Main-thread message handler for the registration and password-reset flow, switching on msg.what.
 * It moves between steps by toggling registerLayout, codeLayout and resetLayout and the title
 * text. It also shows or hides the shared progress dialog and saves the phone number and new
 * password to the app preferences. Some cases post further messages to uiHandler; for instance 7
 * queues 5 and then 2, so the dialog closes before FragmentBottomTabPager starts and this activity
 * finishes.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;

/**
 * UI消息控制器
 */
class RegisterHandler extends Handler {
	final NewUserActivity activity;

	RegisterHandler(NewUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 注册
		if (msg.what == 0) {
			CommonUtil.dismissProgressDialog();
			// Inputs are trimmed, so leading or trailing spaces never reach register.
			this.activity.register(this.activity.registerMode,
					this.activity.phoneInput.getText()
							.toString().trim(),
					this.activity.passwordInput.getText()
							.toString().trim());
		} else if (msg.what == 1) {
			// 切换到验证码界面
			this.activity.titleText.setText(R.string.verify_phone);
			this.activity.registerLayout.setVisibility(View.GONE);
			this.activity.codeLayout.setVisibility(View.VISIBLE);
			// 关闭进度条
			this.activity.uiHandler
					.sendEmptyMessage(5);
			// 显示已经发送至的手机号
			String phone = this.activity.phoneInput.getText().toString().trim();
			this.activity.usernameText.setText(phone);
			SharedPreferences.Editor editor = this.activity.app.prefs.edit();
			editor.putString("username", phone);
			// Clearing the static firstLaunch flag changes state shared with LoginActivity.
			LoginActivity.firstLaunch = false;
			// commit writes the preference synchronously on the main thread.
			editor.commit();
		} else if (msg.what == 2) {
			Intent intent = new Intent(this.activity,
					FragmentBottomTabPager.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		} else if (msg.what == 3) {
			// 切换到验证码界面
			this.activity.titleText.setText(R.string.verify_phone);
			this.activity.registerLayout.setVisibility(View.GONE);
			this.activity.codeLayout.setVisibility(View.VISIBLE);
		} else if (msg.what == 4) {
			// 显示进度条
			CommonUtil
					.showProgressDialog(this.activity, "正在检测手机号是否注册");
		} else if (msg.what == 5) {
			// 关闭进度条
			CommonUtil.dismissProgressDialog();
		} else if (msg.what == 6) {
			CommonUtil.showToast(this.activity, "密码提交成功！");
			SharedPreferences.Editor editor = this.activity.app.prefs.edit();
			// The saved password is the trimmed text of newPasswordInput, matching what the user
			// entered.
			editor.putString("userpwd", this.activity.newPasswordInput
					.getText().toString().trim());
			editor.commit();
			// 关闭进度条
			this.activity.uiHandler
					.sendEmptyMessage(5);
			this.activity.titleText.setText(R.string.reset_password);
			this.activity.codeLayout.setVisibility(View.GONE);
			this.activity.resetLayout.setVisibility(View.VISIBLE);
		} else if (msg.what == 7) {
			// 关闭进度条
			this.activity.uiHandler
					.sendEmptyMessage(5);
			this.activity.uiHandler
					.sendEmptyMessage(2);
		}
	}
}
