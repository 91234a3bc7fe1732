/*
 * Handles taps on a reply inside a post's nested reply list. If the reply's sender phone matches
 * the signed-in user's stored number, a dialog asks whether to delete it and passes confirmation
 * to DeleteReplyConfirmListener2. Otherwise it sends the handler the same message code as
 * ReplyClickListener, but with the tapped reply's index as subposition, so one handler branch
 * serves both.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;

import java.util.List;

class ReplyItemClickListener2 implements AdapterView.OnItemClickListener {
	private final List replies;
	final PyqListAdapter2 adapter;
	private final int position;

	ReplyItemClickListener2(PyqListAdapter2 adapter, List replies, int position) {
		this.adapter = adapter;
		this.replies = replies;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int subPosition,
			long id) {
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		String telSharedPreference = prefs.getString("usertel", "");
		if (telSharedPreference.equals(((PyPyqReply2) replies.get(subPosition))
				.getFrom_tel())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			// Not cancelable, so the dialog closes only through one of its two buttons.
			builder.setMessage("删除此回复？")
					.setCancelable(false)
					.setPositiveButton("嗯", new DeleteReplyConfirmListener2(this,
							replies, subPosition, position))
					.setNegativeButton("算了", new DialogCancelListener(this));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else {
			Message message = adapter.handler.obtainMessage();
			message.what = 0x0001 << 12;
			Bundle data = new Bundle();
			data.putInt("position", position);
			data.putInt("subposition", subPosition);
			message.setData(data);
			message.sendToTarget();
		}

	}
}
