package com.jalvotia.carpoolingapp.adapter;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

/**
 * Handles the /DeleteReply response for one nested reply.
 */
class DeleteReplyResponseHandler2 extends AsyncHttpResponseHandler {
    final DiscussListAdapter adapter;

    private final int position;

    private final int subposition;

    DeleteReplyResponseHandler2(DiscussListAdapter discussListAdapter,
                                int position, int subposition) {
        adapter = discussListAdapter;
        this.position = position;
        this.subposition = subposition;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] response) {
        // Only a body of exactly "true" counts as success. The reply is then removed by the
        // indexes captured at click time, so the list must not have shifted meanwhile.
        if (null != response && "true".equals(new String(response))) {
            adapter.discusses.get(position).getReplyList()
                    .remove(subposition);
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
