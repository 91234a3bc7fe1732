/*
 * HTTP callback for loading a discussion list on the comment screen. listType 1 stores the parsed
 * PyDiscuss array in discussList and signals CommentListFragment2; -1 stores it in replyList and
 * signals CommentListFragment. Each signal is message 0 delayed by 500 ms. Afterwards the notice
 * count view is shown only when the launching intent's number is positive and no refresh is
 * running.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.bean.PyDiscuss;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class DiscussListResponseHandler extends AsyncHttpResponseHandler {

    final CommentActivity activity;
    private final int listType;

    DiscussListResponseHandler(CommentActivity commentActivity, int i) {
        super();
        this.activity = commentActivity;
        // A value other than 1 or -1 stores nothing but still updates the notice count view.
        this.listType = i;
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		CommonUtil.dismissProgressDialog();
		if (null != responseBytes) {
			try {
                if (1 == listType) {
                    CommentActivity.discussList = JSON.parseArray(new String(responseBytes),
                            PyDiscuss.class);
                    // The handler field is static; while it is null no signal is sent, though the
                    // list is still stored.
                    if (null != CommentListFragment2.handler) {
                        CommentListFragment2.handler.sendEmptyMessageDelayed(0, 500);
                    }
                }
                else if (-1 == listType) {
                    CommentActivity.replyList = JSON.parseArray(new String(responseBytes),
                            PyDiscuss.class);
                    if (null != CommentListFragment.handler) {
                        CommentListFragment.handler.sendEmptyMessageDelayed(0, 500);
                    }
                }
                int number = activity.getIntent().getIntExtra("number", 0);
                if (number > 0 && !activity.refreshing){
                    activity.noticeCountView.setVisibility(View.VISIBLE);
                }else{
                    activity.noticeCountView.setVisibility(View.GONE);
                }
			} catch (JSONException e) {
                CommonUtil.showToast(activity, "还没有评论！");
			}
		} else {
			CommonUtil.showToast(activity, "获取评论失败！请检查网络连接");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		CommonUtil.dismissProgressDialog();
        CommonUtil.showToast(activity, "获取评论失败！请检查网络连接！");
	}
		
}
