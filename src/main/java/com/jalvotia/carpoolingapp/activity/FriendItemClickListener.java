/*
 * Opens UserDetailInfoActivity for the tapped friend. It passes the friend's username as "tel", a
 * flag of 1 and the whole PyUser as the serializable "user" extra. FriendsFragment sets this
 * listener when its view is created.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final FriendsFragment fragment;

    FriendItemClickListener(FriendsFragment friendsFragment) {
        this.fragment = friendsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent(this.fragment.context, UserDetailInfoActivity.class);
        // The index is looked up in fragment.friends at tap time, so the adapter must be showing
        // that same list.
        intent.putExtra("tel", this.fragment.friends.get(i).getUsername());
        intent.putExtra("flag", 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", (Serializable) this.fragment.friends.get(i));
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
    }
}
