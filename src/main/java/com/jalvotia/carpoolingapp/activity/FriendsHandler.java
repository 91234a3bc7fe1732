/*
 * Handles messages sent to the fragment's static handler. Message 0 reloads friends from the local
 * table through FriendsUpdateTask, and other codes are ignored.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Handler;
import android.os.Message;

class FriendsHandler extends Handler {

    final FriendsFragment fragment;

    FriendsHandler(FriendsFragment friendsFragment) {
        this.fragment = friendsFragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // The reload runs through the activity's runOnUiThread because the task changes
                // the list views and the adapter.
                this.fragment.getActivity().runOnUiThread(new FriendsUpdateTask(this));
                return;
            default:
                return;
        }
    }
}
