/*
 * Handles the server's reply to a friend relation change. A body of exactly "true" removes the row
 * at index from the list, closes the deletion dialog, shows a toast for deletion (flag 0) and
 * deletes the friend from the local user table. Any other body, or a request failure, closes the
 * dialog and shows a retry message.
 */
package com.jalvotia.carpoolingapp.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class UpdateFriendsResponseHandler extends AsyncHttpResponseHandler {
	final FriendsFragment2 fragment;
	
	private final int flag;
	private final String friendTel;
	private final int index;
	
	UpdateFriendsResponseHandler(FriendsFragment2 fragment, int flag,
			String friendTel, int index) {
		this.fragment = fragment;
		
		this.flag=flag;
		this.friendTel=friendTel;
		this.index=index;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bs) {
		if (bs != null && "true".equals(new String(bs))) {
			// 更新成功
			fragment.getActivity().runOnUiThread(new RemoveFriendRunnable(this, index));
			
			if (fragment.progressDialog != null
					&& fragment.progressDialog.isShowing()) {
				fragment.progressDialog.cancel();
			}
			if (flag == 0) {
				String st = fragment.getResources().getString(R.string.Delete_successful);
				CommonUtil.showToast(fragment.context, st);				
			}
			// Deletes by username, which is the friend's tel, for flag 0 and 3 alike.
			UserDao2.getInstance(fragment.context).delete("user", "username=?", new String[]{friendTel});
			
		} else {
			if (fragment.progressDialog != null
					&& fragment.progressDialog.isShowing()) {
				fragment.progressDialog.cancel();
			}
			//操作失败
			CommonUtil.showToast(fragment.context, "操作失败！请重新操作");
		}
	}

	@Override
	public void onFailure(int i, Header[] headers,
			byte[] bs, Throwable e) {
		if (fragment.progressDialog != null
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		String st = "操作失败！请重新操作";
		CommonUtil.showToast(fragment.context, st);
	}
}
