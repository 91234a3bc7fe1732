/*
 * Click listener for MessageTabsFragment's title text that starts GroupsActivity, using the
 * fragment's host activity as the Intent context.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.GroupsActivity;

class OpenGroupsClickListener implements View.OnClickListener {
    final MessageTabsFragment fragment;

    OpenGroupsClickListener(MessageTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GroupsActivity.class);
        fragment.startActivity(intent);
    }

}
