/*
 * Callback for the chat-server login started by LoginResponseHandler. On success it closes the
 * loading dialog, opens FragmentBottomTabPager and finishes LoginActivity. It then stores the chat
 * id and password in MyApplication, loads conversations and updates the user's nickname. On error
 * it posts a ChatErrorRunnable to the UI thread.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class LoginChatCallback implements EMCallBack {
	final LoginResponseHandler owner;
	private final String username;
	private final String password;

	LoginChatCallback(LoginResponseHandler loginResponseHandler, String username, String password2) {
		this.owner = loginResponseHandler;
		this.username = username;
		this.password = password2;
	}

	@Override
	public void onSuccess() {
		if (owner.owner.loadingDialog.isShowing()) {
			owner.owner.loadingDialog.cancel();
		}

		Intent intent = new Intent(owner.owner,
				FragmentBottomTabPager.class);
		owner.owner.startActivity(intent);

		owner.owner.finish();
		MyApplication.getInstance().setHXId(username);
		MyApplication.getInstance().setPassword(password);
		// If loading conversations throws, a logout and a toast are posted to the UI thread, and
		// the nickname update is skipped.
		try {
			EMChatManager.getInstance().loadAllConversations();
		} catch (Exception e) {
			e.printStackTrace();
			owner.owner.runOnUiThread(new ChatLoginLogoutRunnable(this));
			return;
		}
		// The nickname sent is the trimmed hxIdCache; a failed update is only logged.
		boolean updatenick = EMChatManager.getInstance()
				.updateCurrentUserNick(MyApplication.getInstance().hxIdCache.trim());
		if (!updatenick) {

			Log.e("LoginActivity", "update current user nick fail");
		}
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onError(int code, String message) {
		// The error handling is posted through runOnUiThread so that its view changes run on the
		// UI thread.
		owner.owner.runOnUiThread(new ChatErrorRunnable(this, message));
	}
}
