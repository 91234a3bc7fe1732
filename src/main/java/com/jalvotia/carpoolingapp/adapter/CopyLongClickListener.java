/*
 * Long-pressing a post's message text opens the adapter's copy dialog for that TextView.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.view.View;
import android.widget.TextView;

class CopyLongClickListener implements View.OnLongClickListener {
    final PyqListAdapter adapter;
    CopyLongClickListener(PyqListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.showCopyDialog((TextView) view);
        // Returning false leaves the long press unconsumed, so other long-click handling on the
        // view can still run.
        return false;
    }
}
