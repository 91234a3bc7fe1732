/*
 * Reloads the friend list from the local user table (relation "1") into the fragment, passes it to
 * the adapter, shows the list and hides the empty view.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.database.UserDao2;

class FriendsUpdateTask implements Runnable {

    final FriendsHandler handler;

    FriendsUpdateTask(FriendsHandler friendsHandler) {
        this.handler = friendsHandler;
    }

    @Override
    public void run() {
        this.handler.fragment.friends = UserDao2.getInstance(this.handler.fragment.getActivity()).getUsersByRelation("1");
        // Any non-null result, even an empty one, takes this branch because a size is never
        // negative; only a null result skips the refresh.
        if (this.handler.fragment.friends != null && this.handler.fragment.friends.size() >= 0) {
            this.handler.fragment.friendList.setVisibility(View.VISIBLE);
            this.handler.fragment.friendAdapter.setUsers(this.handler.fragment.friends);
            this.handler.fragment.friendAdapter.notifyDataSetChanged();
            this.handler.fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
