/*
 * Item click handler for the user search results. It opens the user detail screen, passing the
 * clicked user's username as the "tel" extra and the user object as the serializable "user" extra.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.Serializable;

class UserItemClickListener implements AdapterView.OnItemClickListener {
	final UserSearchResponseHandler parent;
	UserItemClickListener(UserSearchResponseHandler parent){
		this.parent = parent;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(parent.activity.context,
				UserDetailInfoActivity.class);
		// Any exception while reading the user at that position, such as an out-of-range index or
		// a failed cast, shows a toast and skips navigation.
		try {
			intent.putExtra("tel", parent.activity.users.get(position).getUsername());
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", (Serializable) parent.activity.users.get(position));
			intent.putExtras(bundle);
		} catch (Exception e) {
			Toast.makeText(parent.activity.context, "获取信息失败！请检查网络连接",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		parent.activity.startActivity(intent);
	}
}
