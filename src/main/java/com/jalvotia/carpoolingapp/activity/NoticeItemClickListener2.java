/*
 * Opens NewNoticePyqActivity for the tapped notice, passing that notice's subposition, post id,
 * distance, type and nickname as extras read from the activity's notices list.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/*通知列表点击监听器*/
class NoticeItemClickListener2 implements AdapterView.OnItemClickListener {
    final PyqNoticeListActivity activity;

    NoticeItemClickListener2(PyqNoticeListActivity noticelistactivity) {
        activity = noticelistactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, final int position,
                            long l) {
        //点击跳转到NEWNoticePyqActivity
        Intent intent = new Intent(activity, NewNoticePyqActivity.class);
        final Bundle bundle = new Bundle();
        // List positions run one ahead of notices indexes, so the row at position 1 reads
        // notices[0]. All five extras come from that same entry, so the list must not change
        // between these reads.
        bundle.putInt("subposition",
                activity.notices.get(position - 1).getSubposition());
        bundle.putInt("pyqId", activity.notices.get(position - 1).getPyqId());
        bundle.putInt("distance",
                activity.notices.get(position - 1).getDistance());
        bundle.putInt("type", activity.notices.get(position - 1).getType());
        bundle.putString("nickname",
                activity.notices.get(position - 1).getNickname());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
