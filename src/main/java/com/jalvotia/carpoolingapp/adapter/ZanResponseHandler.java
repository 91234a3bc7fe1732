package com.jalvotia.carpoolingapp.adapter;

import android.widget.CompoundButton;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Completes a like toggle. On success it stores the count and users of its own tap into the row
 * and redraws. On failure it only re-enables the box, so the row data stays unchanged.
 */
class ZanResponseHandler extends AsyncHttpResponseHandler {
    final ZanCheckListener listener;
    private final CompoundButton button;
    private final int position;
    /**
     * The row's new values, set by ZanCheckListener when the request is sent: the adapter's shared
     * fields may hold another row's by the time the answer arrives.
     */
    int zanCount;
    String zanUsers;

    ZanResponseHandler(ZanCheckListener listener, CompoundButton button, int position) {
        this.listener = listener;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] arg1, byte[] arg2,
                          Throwable arg3) {
        button.setEnabled(true);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        listener.adapter.items.get(position).getPyq().setZan(zanCount);
        listener.adapter.items.get(position).getPyq().setZan_users(zanUsers);
        listener.adapter.notifyDataSetChanged();
        listener.adapter.notifyDataSetChanged();
        button.setEnabled(true);
    }
}
