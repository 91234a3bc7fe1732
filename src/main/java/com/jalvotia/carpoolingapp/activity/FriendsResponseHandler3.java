/*
 * Handles the server's friend list reply. An empty array "[]" or unparseable JSON shows the empty
 * message; otherwise the parsed PyUser list replaces fragment.friends. Each friend is inserted
 * into the local user table with relation 2 when its username is absent, or updated with relation
 * 2 when present. The adapter is then refreshed and row clicks switch to
 * FriendDetailClickListener2. A request failure only shows a network-error toast and keeps the
 * cached list.
 */
package com.jalvotia.carpoolingapp.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.database.UserDao2;

import org.apache.http.Header;

class FriendsResponseHandler3 extends AsyncHttpResponseHandler {
	final FriendsFragment2 fragment;
	FriendsResponseHandler3(FriendsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int i, Header[] headers,
			byte[] bs) {
		if (bs != null) {
			// Decoded with the platform default charset.
			String txt = new String(bs);
			
			if (txt == null || txt.equals("[]")) {
				//朋友列表为空
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.GONE);
			} else {
				fragment.emptyView.setVisibility(View.GONE);
				
				try {
					// On a parse error the field keeps its cached list; an empty parsed array does
					// replace it.
					fragment.friends = JSON.parseArray(txt, PyUser.class);
				} catch (JSONException e) {
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.listView.setVisibility(View.GONE);
					return;
				}
				if (fragment.friends == null || fragment.friends.size() < 1) {
					//无法加载朋友列表
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.listView.setVisibility(View.GONE);
					
					return;
				} else {
					//获取好友列表，并得到好友的信息，查看本地数据库是否该好友的信息，没有则添加，有则修改
					for (final PyUser user:fragment.friends) {
						// Looks the friend up by username in table "user": a count of 0 means
						// insert, otherwise the first row found is updated.
						Cursor cursor = UserDao2.getInstance(fragment.context).query("user", null, "username=?", new String[]{user.getUsername()}, null, null, null, null);
						if (cursor != null && cursor.getCount() == 0) {
							// 本地数据库没有记录该用户，存入好友表
							UserDao2.getInstance(fragment.context).insertUser(user, 2);
						} else {
							if (cursor.moveToFirst()) {
								UserDao2.getInstance(fragment.context).updateUser(user, 2, user.getUsername());
							}
						}
						cursor.close();
					}
					fragment.adapter.setUsers(fragment.friends);
					fragment.adapter.notifyDataSetChanged();
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.emptyView.setVisibility(View.GONE);
				
					// Replaces the listener set in onCreateView with one that catches errors while
					// reading the row.
					fragment.listView.setOnItemClickListener(new FriendDetailClickListener2(this));
				}
			}
		}
	}

	@Override
	public void onFailure(int i, Header[] headers,
			byte[] bs, Throwable e) {
		String st = "无法获取好友信息！请检查网络连接";
		Toast.makeText(fragment.context, st, Toast.LENGTH_SHORT).show();
	}
}
