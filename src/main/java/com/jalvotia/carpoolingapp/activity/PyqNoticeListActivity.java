/*
 * Lists friend-circle notices copied from PyqActivity.noticeMessages at creation. Leaving by the
 * back key or by the back text runs the same steps. The shown notices are removed from the shared
 * list, the adapter is detached and the local copy is cleared. Then code 4100 is sent to
 * PyqActivity.messageHandler, which must already exist.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.NoticeListAdapter;
import com.jalvotia.carpoolingapp.bean.NoticePyqMsg;

import java.util.ArrayList;
import java.util.List;

public class PyqNoticeListActivity extends Activity implements View.OnClickListener {
	private ListView noticeListView;
	NoticeListAdapter noticeAdapter;
	List<NoticePyqMsg> notices;
	static Handler messageHandler;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		// A separate copy, so the later removal from the shared list takes out exactly the items
		// shown here.
		notices = new ArrayList<NoticePyqMsg>();
		notices.addAll(PyqActivity.noticeMessages);
		context = this;
		setContentView(R.layout.pyqcommentactivity);
		initViews();

		// Assigned only after the views are built.
		messageHandler = new NoticeListHandler(PyqNoticeListActivity.this);
	}

	boolean isResumed;

	@Override
	protected void onStop() {
		super.onStop();
		isResumed = false;
	}

	private void initViews() {
		TextView backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);

		noticeListView = (ListView) findViewById(R.id.mNoticeList);
		noticeAdapter = new NoticeListAdapter(PyqNoticeListActivity.this, notices);
		noticeListView.setAdapter(noticeAdapter);
		noticeListView.setOnItemClickListener(new NoticeItemClickListener2(PyqNoticeListActivity.this));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_text:
			finish();
			// Runs after finish(), which only schedules closing, so this cleanup still happens.
			PyqActivity.noticeMessages.removeAll(notices);
			noticeListView.setAdapter(null);
			notices.clear();
			Message msg = PyqActivity.messageHandler.obtainMessage();
			msg.what = 4100;
			msg.sendToTarget();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	public void onBackPressed() {
		PyqActivity.noticeMessages.removeAll(notices);
		noticeListView.setAdapter(null);
		notices.clear();
		finish();
		Message msg = PyqActivity.messageHandler.obtainMessage();
		msg.what = 4100;
		msg.sendToTarget();
	}

}
