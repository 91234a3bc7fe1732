/*
 * Handles the single "复制" item of the copy dialog by putting the TextView's text on the clipboard
 * and showing a confirmation toast.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

class CopyTextClickListener implements DialogInterface.OnClickListener {
    final PyqListAdapter adapter;
    private final TextView textView;
    CopyTextClickListener(PyqListAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // substring(5) drops the first five characters of the shown text; copy then trims what is
        // left before storing it.
        PyqListAdapter.copy(textView.getText().toString().substring(5), adapter.context);
        Toast.makeText(adapter.context, "文本已复制到粘贴板", 2000).show();
    }
}
