/*
 * Opens the user detail screen for the author of one feed row when its avatar is tapped, passing
 * that row's issuer tel as the "tel" extra.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;

class AvatarClickListener implements View.OnClickListener {
    final PyqListAdapter adapter;
    private final int position;
    /**
     * position is fixed when getView binds the row, but items is read again at click time, so
     * whatever row sits at that index then decides whose details open.
     */
    AvatarClickListener(PyqListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intentUserDetailInfo = new Intent(adapter.context, UserDetailInfoActivity.class);
        intentUserDetailInfo.putExtra("tel", adapter.items.get(position).getPyq().getIssuertel());
        adapter.context.startActivity(intentUserDetailInfo);
    }
}
