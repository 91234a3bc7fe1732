/*
 * Opens NewCommentDetailActivity for a tapped notice and passes that notice as the serializable
 * extra "discuss".
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

    final CommentNoticeListActivity activity;

    NoticeItemClickListener(CommentNoticeListActivity commentNoticeListActivity) {
        this.activity = commentNoticeListActivity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, NewCommentDetailActivity.class);
        Bundle bundle = new Bundle();
        // List positions run one ahead of noticeList indexes, so position 1 reads
        // noticeList.get(0). The item must be Serializable for the cast.
        bundle.putSerializable("discuss", (Serializable) activity.noticeList.get(position - 1));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
