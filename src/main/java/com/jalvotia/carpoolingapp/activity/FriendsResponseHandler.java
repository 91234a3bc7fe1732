/*
 * Processes the server's friend list. An empty or unparsable reply shows the empty view. Otherwise
 * the parsed users replace fragment.friends, and each user is inserted or updated in the local
 * user table with relation 1. Then the adapter, the view visibility and the item click listener
 * are refreshed. A failed request only shows a toast and leaves the current list in place.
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

class FriendsResponseHandler extends AsyncHttpResponseHandler {

    final FriendsFragment fragment;

    FriendsResponseHandler(FriendsFragment friendsFragment) {
        this.fragment = friendsFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String str = new String(responseBody);
        // "[]" and an empty body both mean the user has no friends on the server.
        if (str == null || str.equals("[]") || str.equals("")) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.friendList.setVisibility(View.GONE);
            return;
        }
        this.fragment.emptyView.setVisibility(View.GONE);
        try {
            // If parsing throws, the assignment never happens, so fragment.friends keeps its
            // previous list while the list view is hidden.
            this.fragment.friends = JSON.parseArray(str, PyUser.class);
        } catch (JSONException e) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.friendList.setVisibility(View.GONE);
            return;
        }
        if (this.fragment.friends == null || this.fragment.friends.size() < 1) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.friendList.setVisibility(View.GONE);
            return;
        }
        for (PyUser pyUser : this.fragment.friends) {
            // Upsert by username: a count of 0 inserts the user, and otherwise the first matching
            // row is updated. Relation 1 is what getUsersByRelation("1") later reads back as
            // friends.
            Cursor cursorQuery = UserDao2.getInstance(this.fragment.context).query("user", null, "username=?", new String[]{pyUser.getUsername()}, null, null, null, null);
            if (cursorQuery != null && cursorQuery.getCount() == 0) {
                UserDao2.getInstance(this.fragment.context).insertUser(pyUser, 1);
            } else if (cursorQuery.moveToFirst()) {
                UserDao2.getInstance(this.fragment.context).updateUser(pyUser, 1, pyUser.getUsername());
            }
            // The cursor is closed on each pass so no cursor stays open per friend.
            cursorQuery.close();
        }
        this.fragment.friendAdapter.setUsers(this.fragment.friends);
        this.fragment.friendAdapter.notifyDataSetChanged();
        this.fragment.emptyView.setVisibility(View.GONE);
        this.fragment.friendList.setVisibility(View.VISIBLE);
        // Replaces the listener set in onCreateView with one that acts the same but reaches the
        // fragment through this handler.
        this.fragment.friendList.setOnItemClickListener(new FriendDetailClickListener(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Toast.makeText(this.fragment.context, "获取好友列表失败！", Toast.LENGTH_SHORT).show();
    }
}
