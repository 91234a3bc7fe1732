/*
 * Handles the server reply to a delete or shield request for one friend. A body of exactly "true"
 * removes the friend from the shown list on the UI thread, deletes their local user row, closes
 * the fragment's progress dialog and, for flag 0, shows a delete-success toast. Any other body, or
 * a failed request, closes the dialog and shows a failure toast.
 */
package com.jalvotia.carpoolingapp.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class FriendActionResponseHandler extends AsyncHttpResponseHandler {

    final FriendsFragment fragment;
    private final String friendTel;
    private final int flag;
    private final int position;

    FriendActionResponseHandler(FriendsFragment friendsFragment, String friendTel, int flag, int position) {
        this.fragment = friendsFragment;
        this.friendTel = friendTel;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body, an empty body or any text other than "true" counts as failure, even with a
        // success status.
        if (responseBody == null || !"true".equals(new String(responseBody))) {
            if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
                this.fragment.progressDialog.cancel();
            }
            CommonUtil.showToast(this.fragment.context, "操作失败！请重新操作");
            return;
        }
        // Position is the list index captured when the context menu was used; FriendRemoveTask
        // checks it against the list's current size.
        this.fragment.getActivity().runOnUiThread(new FriendRemoveTask(this, this.position));
        UserDao2.getInstance(this.fragment.context).delete("user", "username=?", new String[]{this.friendTel});
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.cancel();
        }
        // Only flag 0 gets a toast here; the shield action (flag 3) reports through the blacklist
        // tasks instead.
        if (this.flag == 0) {
            CommonUtil.showToast(this.fragment.context, this.fragment.getResources().getString(R.string.delete_success));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.cancel();
        }
        CommonUtil.showToast(this.fragment.context, "操作失败！请重新操作");
    }
}
