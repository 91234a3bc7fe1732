/*
 * Applies a user-detail reply to UserDetailInfoActivity. An "urls" string goes to showAlbumPhotos,
 * and a "group" object supplies the user and the two relation values passed to updateRelation. The
 * group is first read as a UserItem, using its flag and position. When that gives no user, the
 * group is parsed again by hand from the keys "user", "relation" and "reRelation". Malformed JSON
 * shows a failure toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.bean.UserItem;

import org.apache.http.Header;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
	
	final UserDetailInfoActivity activity;
	
	UserInfoResponseHandler(UserDetailInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null) {
			Log.e("requestUserInf", "onSuccess+++" + new String(responseBody));
			String response = new String(responseBody);
			JSONObject jobject;
			try {
				jobject = JSON.parseObject(response);
				// A null parse result ends handling without any message.
				if (jobject == null) {
					return;
				}
				if (jobject.containsKey("urls")) {
					String urlStr = jobject.getString("urls");
					Log.e("requestUserInf", "urls+++" + urlStr);
					activity.showAlbumPhotos(urlStr);
				}
				if (jobject.containsKey("group")) {
					UserItem userItem = JSON.parseObject(
							jobject.getString("group"), UserItem.class);
					if (userItem != null) {
						activity.user = userItem.getUser();
						int relation = userItem.getFlag();
						int reRelation = userItem.getPosition();
						if (activity.user != null) {
							Log.e("requestUserInf", "user!= null");
							activity.updateRelation(relation, reRelation);
						} else {
							JSONObject group = JSONObject.parseObject(jobject
									.getString("group"));
							activity.user = JSON.parseObject(
									group.getString("user"),
									PyUser.class);
							// getIntValue returns 0 for a missing key, so an absent relation
							// reaches updateRelation as 0.
							relation = group.getIntValue("relation");
							reRelation = group.getIntValue("reRelation");
							activity.updateRelation(relation, reRelation);
						}
					}
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "获取用户信息失败！请检查网络连接",
						Toast.LENGTH_SHORT).show();
				return;
			}

		} else {
			// A null body is only logged, and the user sees no message.
			Log.e("requestUserInf", "onSuccess+++null");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Toast.makeText(activity, "获取用户信息失败！请检查网络连接",
				Toast.LENGTH_SHORT).show();
	}
}
