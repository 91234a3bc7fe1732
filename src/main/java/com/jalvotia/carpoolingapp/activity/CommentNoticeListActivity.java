/*
 * Lists the rating notices held in CommentActivity.discussCache. They are copied at creation into
 * a local list shown through DiscussSummaryAdapter in an XListView with pull-to-refresh and
 * load-more turned off, and taps go to NoticeItemClickListener. Leaving by the back view or the
 * back key detaches the adapter and empties both the local list and the shared cache, so the same
 * notices are not shown again.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.DiscussSummaryAdapter;
import com.jalvotia.carpoolingapp.bean.PyDiscuss;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 云评的通知列表
 * 
 */
public class CommentNoticeListActivity extends Activity implements
		View.OnClickListener {

	Context context;
	private XListView noticeListView;
	List<PyDiscuss> noticeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.activities.add(this);

		noticeList = new ArrayList<PyDiscuss>();

		// Copied into a separate list, so this screen keeps its own list of the cached notices.
		noticeList.addAll(CommentActivity.discussCache);

		context = this;

		setContentView(R.layout.activity_comment_notice_list);

		initViews();
	}

	private void initViews() {
		TextView backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		noticeListView = (XListView) findViewById(R.id.noticeListView);
		noticeListView.setPullLoadEnable(false);
		noticeListView.setPullRefreshEnable(false);

		 DiscussSummaryAdapter adapter = new DiscussSummaryAdapter(this, noticeList );
	
		noticeListView.setAdapter(adapter);

		noticeListView.setOnItemClickListener(new NoticeItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 结束评论提醒界面,并清空缓存
			finish();
			// The adapter is detached before the list is emptied, so the view is not left bound to
			// a list that is cleared underneath it.
			noticeListView.setAdapter(null);
			this.noticeList.clear();
			CommentActivity.discussCache.clear();
			break;

		default:
			break;
		}
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Mirrors the back view's handling, so both exits empty the shared cache.
		CommentActivity.discussCache.clear();
		noticeListView.setAdapter(null);
		noticeList.clear();
		finish();
	}
}
