/*
 * Removes one friend by index from the fragment's list after the server confirmed the change. It
 * then refreshes the adapter and switches between the list and the empty view.
 */
package com.jalvotia.carpoolingapp.activity;

class FriendRemoveTask implements Runnable {

    final FriendActionResponseHandler responseHandler;
    private final int position;

    FriendRemoveTask(FriendActionResponseHandler friendActionResponseHandler, int i) {
        this.responseHandler = friendActionResponseHandler;
        this.position = i;
    }

    @Override
    public void run() {
        // Positions past the end are skipped because the list may have been replaced or shortened
        // since the menu opened. For example, position 3 with three friends left (last index 2) is
        // ignored.
        if (this.position <= this.responseHandler.fragment.friends.size() - 1) {
            this.responseHandler.fragment.friends.remove(this.position);
            // 8 is View.GONE and 0 is View.VISIBLE, so the list hides once the last friend is
            // removed; the empty view below gets the opposite setting.
            this.responseHandler.fragment.friendList.setVisibility(this.responseHandler.fragment.friends.isEmpty() ? 8 : 0);
            this.responseHandler.fragment.friendAdapter.setUsers(this.responseHandler.fragment.friends);
            this.responseHandler.fragment.friendAdapter.notifyDataSetChanged();
            this.responseHandler.fragment.emptyView.setVisibility(this.responseHandler.fragment.friends.isEmpty() ? 0 : 8);
        }
    }
}
