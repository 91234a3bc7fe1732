/*
 * On a long press of a post's message text, opens the adapter's copy dialog for that TextView.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.view.View;
import android.widget.TextView;

class MessageLongClickListener implements View.OnLongClickListener {
	final PyqListAdapter2 adapter;

	MessageLongClickListener(PyqListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		TextView textView = (TextView) v;
		adapter.showCopyDialog(textView);
		// Returns false, so the long click is not marked as consumed.
		return false;
	}
}
