/*
 * Opens UserDetailInfoActivity for a tapped nearby user, passing that user's tel as the tel extra.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NearFriendItemClickListener implements AdapterView.OnItemClickListener {
    final NearfriendsActivity activity;

    NearFriendItemClickListener(NearfriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(activity, UserDetailInfoActivity.class);
        // The position indexes nearList directly, so the list must hold the same rows, in the same
        // order, as the adapter.
        intent.putExtra("tel", activity.nearList.get(position).getTel());
        activity.startActivity(intent);
    }
}
