/*
 * Handles the reply to the profile update in NewUserActivity. Any non-null body other than "false"
 * saves the nickname, sign, gender and the body itself to preferences. It then logs in to the chat
 * server with the encoded password, finishes the activity and signals the tab pager. Other
 * outcomes show a failure toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;
import com.jalvotia.carpoolingapp.util.PasswordUtil;

import org.apache.http.Header;

class UpdateUserHandler extends AsyncHttpResponseHandler {
	final NewUserActivity activity;

	UpdateUserHandler(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] res,
			Throwable arg2) {
		Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++"
				+ (res == null ? "null" : new String(res)));
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "用户更新失败!请检查网络连接",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] p) {
		LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++"
				+ (p == null ? "null" : new String(p)));
		CommonUtil.dismissProgressDialog();
		// Any text but "false" counts as success, and that same text is stored as the "icon"
		// value.
		if (p != null && !"false".equals(new String(p))) {
			// 修改成功 将更新后的数据保存到本地
			SharedPreferences.Editor edit = activity.app.prefs.edit();
			edit.putString("usernickname", activity.nicknameEdit
					.getText().toString().trim());
			edit.putString("sign", activity.signEdit.getText()
					.toString());
			edit.putInt("xb", NewUserActivity.gender);
			edit.putString("icon", new String(p));
			edit.commit();
			String hx_pwd = PasswordUtil.encode(activity.password);
			// 登陆到环信
			EMChatManager.getInstance().login(activity.phoneNumber, hx_pwd,
					new LoginCallback(this, hx_pwd));
			activity.finish();
			// The tab pager is signalled only if its static messageHandler is set.
			if (FragmentBottomTabPager.messageHandler != null)
				FragmentBottomTabPager.messageHandler.sendEmptyMessage(0);
		} else {
			CommonUtil.showToast(activity,
					"用户更新失败！请检查网络连接");
		}
	}
}
