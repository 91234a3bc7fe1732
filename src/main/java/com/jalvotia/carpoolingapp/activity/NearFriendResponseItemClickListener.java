/*
 * Item click listener installed after a non-empty nearby response; it opens UserDetailInfoActivity
 * with the tapped user's tel.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NearFriendResponseItemClickListener implements AdapterView.OnItemClickListener {
    final NearFriendListResponseHandler owner;

    NearFriendResponseItemClickListener(NearFriendListResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner.activity, UserDetailInfoActivity.class);
        // Reads nearList through the owning handler's activity at click time, so it uses whatever
        // list the latest response stored.
        intent.putExtra("tel", owner.activity.nearList.get(position).getTel());
        owner.activity.startActivity(intent);
    }

}
