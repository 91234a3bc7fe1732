/*
 * Completes an add-friend request for UserDetailInfoActivity once the server replies. A "true"
 * body sets the activity result, removes the user from the chat blacklist, writes the user into
 * the local "user" table and then asks the friend lists to refresh. Any other body, or a transport
 * failure, only shows an error toast. The activity's position and user fields must already be set
 * when the reply arrives, since both are read here.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.database.Cursor;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

/**
 * Handles the add-friend reply. relationType 1 is answered with result code 258, any other type
 * with 257, each with the position (extra "positon", as the contact list reads it).
 */
class AddFriendResponseHandler extends AsyncHttpResponseHandler {
	final UserDetailInfoActivity activity;
	private final int relationType;
	private final String username;
	
	AddFriendResponseHandler(UserDetailInfoActivity activity, int relationType, String username){
		this.activity = activity;
		this.relationType = relationType;
		this.username = username;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Only the exact body "true" counts as success, so surrounding whitespace or a JSON
		// wrapper leads to the error toast.
		if (responseBody != null && "true".equals(new String(responseBody))) {
			if (1 == relationType) {
				CommonUtil.showToast(activity,
						"添加好友成功！");
				Intent intent = new Intent();
				intent.putExtra("positon", activity.position);
				activity.setResult(258,
						intent);
			} else {
				CommonUtil.showToast(activity,
						"添加P友成功！");
				Intent intent = new Intent();
				intent.putExtra("positon", activity.position);
				activity.setResult(257, intent);
			}
			// A blacklist error is only printed, and the local table is still updated.
			try {// 移除黑名单
				EMContactManager.getInstance().deleteUserFromBlackList(
						username);

			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			Cursor cursor = UserDao2.getInstance(activity)
					.query("user", null, "username=?", new String[]{username}, null, null, null,
							null);

			// A user with no stored row is inserted with relationType. Only the list for that type
			// is then sent message 0: FriendsFragment for 1, FriendsFragment2 otherwise. A null
			// static handler means that list is not showing.
			if (cursor != null && cursor.getCount() == 0) {
				UserDao2.getInstance(
						activity).insertUser(activity.user, relationType);
				if (1 == relationType) {
					if (FriendsFragment.handler != null) {
						FriendsFragment.handler.sendEmptyMessage(0);
					}
				} else {
					if (FriendsFragment2.handler != null) {
						FriendsFragment2.handler.sendEmptyMessage(0);
					}
				}

			} else if (cursor.moveToFirst()) {
				int relation = cursor
						.getInt(cursor
								.getColumnIndex("relationflag"));
				// An existing row is rewritten only when its relationflag differs. Both lists then
				// refresh, since the old and the new relation can belong to different lists.
				if (relationType != relation) {
					UserDao2.getInstance(
							activity).updateUser(
							activity.user, relationType, username);
					if (FriendsFragment.handler != null) {
						FriendsFragment.handler.sendEmptyMessage(0);
					}
					if (FriendsFragment2.handler != null) {
						FriendsFragment2.handler.sendEmptyMessage(0);
					}
				}
			}
			cursor.close();
		} else {
			CommonUtil.showToast(activity,
					"添加好友失败！请检查网络连接");
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		CommonUtil.showToast(activity,
				"添加好友失败！请检查网络连接");
	}
}
