/*
 * Callback for the chat server login started by UpdateUserHandler. On success it opens
 * FragmentBottomTabPager, caches the phone number and password, loads local conversations, updates
 * the nickname and finishes the activity. If loading conversations fails, it logs out on the UI
 * thread instead. Login errors are shown through LoginErrorRunnable.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class LoginCallback implements EMCallBack {
        final UpdateUserHandler handler;
        
	/**
	 * The encoded password from UpdateUserHandler, cached in MyApplication on success.
	 */
	private final String password;
        
	LoginCallback(UpdateUserHandler paramUpdateUserHandler, String hx_pwd) {
            handler = paramUpdateUserHandler;
            this.password = hx_pwd;
	}

	@Override
	public void onSuccess() {
		// 注册成功登录逻辑转到主界面
		Intent intent = new Intent(handler.activity, FragmentBottomTabPager.class);
		handler.activity.startActivity(intent);
		// 注册成功后缓存电话号码与密码
		MyApplication.getInstance().setHXId(handler.activity.phoneNumber);
		MyApplication.getInstance().setPassword(this.password);
		try {
			// 加载所有本地会话
			EMChatManager.getInstance().loadAllConversations();
		} catch (Exception e) {
			e.printStackTrace();
			// 加载会话失败，登出
			handler.activity.runOnUiThread(new LogoutRunnable(this));
			// Returning here skips the nickname update and the finish call.
			return;
		}
		if (!EMChatManager.getInstance().updateCurrentUserNick(
				MyApplication.getInstance().hxIdCache.trim())) {
			Log.e("LoginActivity", "update current user nick fail");
		}
		handler.activity.finish();
	}

	@Override
	public void onProgress(int arg0, String arg1) {

	}

	@Override
	public void onError(final int code, final String message) {
		handler.activity.runOnUiThread(new LoginErrorRunnable(this, message));
	}
}
