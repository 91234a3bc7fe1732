/*
 * Applies the server's answer to a reply deletion: the reply leaves the row's list and the feed
 * redraws only after the server confirms, otherwise a toast reports a failed delete or a network
 * error.
 */
package com.jalvotia.carpoolingapp.adapter;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class DeleteReplyResponseHandler extends AsyncHttpResponseHandler {
    final PyqListAdapter adapter;
    private final int position;
    private final int subposition;

    DeleteReplyResponseHandler(PyqListAdapter adapter, int position, int subposition) {
        this.adapter = adapter;
        this.position = position;
        this.subposition = subposition;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Only a body equal to the text "true" counts as success; an HTTP success with an empty or
        // different body shows the failure toast instead.
        if (responseBody != null && "true".equals(new String(responseBody))) {
            // The indexes were captured when the request was sent, so the removal hits whatever
            // row and reply sit at those indexes when the answer arrives.
            adapter.items.get(position).getPyq().getReplyList().remove(subposition);
            adapter.notifyDataSetChanged();
        } else {
            CommonUtil.showToast(adapter.context, "删除失败！");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        CommonUtil.showToast(adapter.context, "网络错误！");
    }
}
