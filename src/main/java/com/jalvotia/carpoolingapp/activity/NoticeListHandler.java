/*
 * Appends a pushed notice to PyqNoticeListActivity's notices and refreshes its adapter, on the
 * thread the Handler is bound to.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.jalvotia.carpoolingapp.bean.NoticePyqMsg;

import java.util.ArrayList;

class NoticeListHandler extends Handler {
    final PyqNoticeListActivity activity;
    NoticeListHandler(PyqNoticeListActivity pypyqnoticelistactivity) {
        activity = pypyqnoticelistactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages that arrive before the adapter exists or while the activity is not resumed are
        // dropped, not queued; obj must be a notice JSON string.
        if (activity.noticeAdapter != null && activity.isResumed) {
            NoticePyqMsg noticePyqMsg = JSON.parseObject(
                    (String) message.obj, NoticePyqMsg.class);
            activity.notices.add(noticePyqMsg);
            // The adapter gets a fresh copy, so later appends to notices don't reach its list
            // until the next refresh.
            final ArrayList<NoticePyqMsg> noticeList = new ArrayList<>();
            noticeList.addAll(activity.notices);
            activity.noticeAdapter.refreshNotices(noticeList);
        }
    }
}
