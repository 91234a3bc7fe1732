/*
 * Handles the single "copy" entry of the dialog built by PyqListAdapter2.showCopyDialog. It puts
 * the captured TextView's text, trimmed, on the clipboard and then shows a confirming toast.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

class CopyClickListener implements DialogInterface.OnClickListener {
	final PyqListAdapter2 adapter;
	private final TextView textView;

	CopyClickListener(PyqListAdapter2 adapter, TextView textView) {
		this.adapter = adapter;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PyqListAdapter2.copy(textView.getText().toString(), adapter.context);
		Toast.makeText(adapter.context, "文本已复制到粘贴板", 2000).show();
	}

}
