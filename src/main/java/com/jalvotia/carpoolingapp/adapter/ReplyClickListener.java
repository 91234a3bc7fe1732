/*
 * Tells the adapter's handler that the user asked to reply to a whole post. The message carries
 * the post position and subposition -1, which, as in the height helpers, means no particular
 * reply.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class ReplyClickListener implements View.OnClickListener {
	private final int position;
	final PyqListAdapter2 adapter;

	ReplyClickListener(PyqListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		Message message = adapter.handler.obtainMessage();
		message.what = 0x0001 << 12;
		Bundle data = new Bundle();
		data.putInt("position", position);
		data.putInt("subposition", -1);
		message.setData(data);
		message.sendToTarget();
	}
}
