/*
 * Avatar tap handler for DiscussListAdapter rows. It opens UserDetailInfoActivity with the
 * discussion's issuetel as "tel" and its flag as "flag", read from the list at click time for the
 * position bound.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;

class OpenUserDetailListener implements View.OnClickListener {
    final DiscussListAdapter adapter;

    private final int position;

    OpenUserDetailListener(DiscussListAdapter discussListAdapter, int position) {
        adapter = discussListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, UserDetailInfoActivity.class);
        intent.putExtra("tel", adapter.discusses.get(position).getIssuetel());
        intent.putExtra("flag", adapter.discusses.get(position).getFlag());
        adapter.context.startActivity(intent);
    }
}
