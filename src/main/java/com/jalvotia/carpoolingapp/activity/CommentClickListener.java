/*
 * Click handler on the comment entry. It opens CommentActivity for the logged-in user's own phone
 * number and the current bottom tab index, hides the profile badge, then notifies the tab pager's
 * handler.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

class CommentClickListener implements View.OnClickListener {
    CommentClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                CommentActivity.class);
        intent.putExtra("discussedtel", fragment.prefs.getString("usertel", ""));
        intent.putExtra("number", FragmentBottomTabPager.currentTabIndex);
        fragment.startActivity(intent);
        fragment.badgeView.setVisibility(View.GONE);

        // The message goes to FragmentBottomTabPager's handler, not to
        // ProfileFragment.updateHandler, and obtainMessage takes a pooled Message.
        Message message = FragmentBottomTabPager.messageHandler.obtainMessage();
        message.what = 4100;
        FragmentBottomTabPager.messageHandler.sendMessage(message);
    }
}
