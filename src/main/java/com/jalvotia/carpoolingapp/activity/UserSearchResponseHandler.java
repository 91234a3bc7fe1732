/*
 * Handles the user search reply. The progress dialog is closed first, and any body other than "[]"
 * or "[null]" is parsed into PyUser objects stored on the activity. A non-empty list gets a
 * PersonListAdapter plus a UserItemClickListener that opens the clicked user. Empty results show a
 * no-such-user toast, while parse errors and HTTP failures show a network toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.adapter.PersonListAdapter;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class UserSearchResponseHandler extends AsyncHttpResponseHandler {
	final SercherOnlineActivity activity;
	UserSearchResponseHandler(SercherOnlineActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		CommonUtil.dismissProgressDialog();
			if (response != null) {
					String re = new String(response);
					try {
						// re is never null here, since new String never returns null. The two
						// string checks catch empty-result bodies before parsing.
						if (re != null && !re.equals("[]") && !re.equals("[null]")) {
							try {								
								activity.users = JSON.parseArray(re, PyUser.class);
							} catch (JSONException e) {
								// A body that fails to parse goes to the outer handler, which shows a toast.
								throw e;
							}
							// activity.users is shared with UserItemClickListener, which reads the
							// clicked user from it by position.
							if (activity.users != null && activity.users.size() >= 1) {
								PersonListAdapter adapter = new PersonListAdapter(activity.context,activity.users);
								activity.resultList.setAdapter(adapter);
								activity.resultList.setOnItemClickListener(new UserItemClickListener(UserSearchResponseHandler.this));
							} else {
								// 提示没有该用户
								Toast.makeText(activity, "不存在此用户！", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							// 提示没有该用户
							Toast.makeText(activity, "不存在此用户！", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						Toast.makeText(activity, "获取信息失败！请检查网络连接", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
	

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseString,
			Throwable throwable) {
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "获取信息失败！请检查网络连接", Toast.LENGTH_SHORT)
				.show();
	}
}
