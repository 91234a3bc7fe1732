/*
 * Handles the /DeleteReply response for one reply of a discussion. On success it removes that
 * reply from the discussion's reply list and refreshes DiscussListAdapter. A rejected body or a
 * network failure only shows a toast, and a failure body is also logged.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.bean.RouteInfo;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

import java.util.List;

class DeleteReplyResponseHandler2 extends AsyncHttpResponseHandler {
    final DiscussListAdapter adapter;

    private final List<RouteInfo> replies;

    private final RouteInfo reply;

    DeleteReplyResponseHandler2(DiscussListAdapter discussListAdapter,
                                int position, int subposition) {
        adapter = discussListAdapter;
        // The list and the reply object are taken when the request is sent, so position and
        // subposition must be valid then, and removal still hits that reply if indexes shift
        // before the response.
        this.replies = adapter.discusses.get(position).getReplyList();
        this.reply = replies.get(subposition);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] response) {
        // Only a body of exactly "true" counts as success. The reply picked at click time is
        // then removed.
        if (null != response && "true".equals(new String(response))) {
            replies.remove(reply);
            adapter.notifyDataSetChanged();
        } else {
            CommonUtil.showToast(adapter.context, "删除失败！");
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] response,
                          Throwable arg3) {
        if (null != response) {
            Log.e("onFailureonFailure", "onFailureonFailure"
                    + new String(response));
        }
        CommonUtil.showToast(adapter.context, "网络错误！");

    }

}
