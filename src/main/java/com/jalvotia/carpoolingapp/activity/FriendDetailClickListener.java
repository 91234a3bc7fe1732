/*
 * Opens UserDetailInfoActivity for the tapped friend. It passes the friend's username as "tel", a
 * flag of 1 and the whole PyUser as the serializable "user" extra. FriendsResponseHandler installs
 * this listener after a successful load.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class FriendDetailClickListener implements AdapterView.OnItemClickListener {

    final FriendsResponseHandler responseHandler;

    FriendDetailClickListener(FriendsResponseHandler friendsResponseHandler) {
        this.responseHandler = friendsResponseHandler;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent(this.responseHandler.fragment.context, UserDetailInfoActivity.class);
        // The index is looked up in fragment.friends at tap time, so it matches the row only while
        // the adapter shows that same list.
        intent.putExtra("tel", this.responseHandler.fragment.friends.get(i).getUsername());
        intent.putExtra("flag", 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", (Serializable) this.responseHandler.fragment.friends.get(i));
        intent.putExtras(bundle);
        this.responseHandler.fragment.startActivity(intent);
    }
}
