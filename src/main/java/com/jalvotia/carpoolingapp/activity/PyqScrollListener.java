/*
 * Reacts to size changes of PyqActivity's layout. When the height, less the reply box, shrinks by
 * more than 100, it scrolls the list of the checked tab so the row being replied to stays above
 * the box. It reads replyIndex and replySubIndex and the replyLayoutHeight that PyqMessageHandler2
 * case 4096 records. The first tab measures rows through the carpool adapter's measureItemHeight
 * and measureHeightUpTo, the second through the pyq adapter's getItemHeight and getHeightToItem.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.view.ValueSelectedListener;

class PyqScrollListener implements ValueSelectedListener {
    final PyqActivity activity;

    PyqScrollListener(PyqActivity pyqactivity) {
        activity = pyqactivity;
    }

    @Override
    public void onValuesSelected(int w, int h, int oldw, int oldh) {
        // 减去回复框的高度
        h -= activity.replyLayoutHeight;
        // Example: oldh 1200, a new h of 700 and a reply box of 100 give h 600 and a difference of
        // 600, so scrolling runs; growth, or a shrink of 100 or less, does nothing. The else-if
        // for the second tab binds to the first tab's test, so it too runs only past this
        // threshold.
        int heightDiff = oldh - h;
        // 高度缩小超过100时，把正在回复的条目滚动到可见位置
        if (heightDiff > 100)
            if (activity.firstTabRadio.isChecked()
                    && activity.carpoolAdapter != null
                    && activity.carpoolAdapter.getCount() > 0) {
                // -1 means the comment is on the post itself. Unless the post is one of the last
                // two rows, the next row is placed with its top at h. Example: replyIndex 3 and
                // count 10 gives 3 <= 8, so row 4 starts at h.
                if (PyqActivity.replySubIndex == -1) {
                    if (PyqActivity.replyIndex <= activity.carpoolAdapter
                            .getCount() - 2) {
                        activity.firstListView
                                .setAdapter(activity.carpoolAdapter);
                        // setAdapter resets the list first, then the next row's top goes to h, so
                        // the post ends right at the reply box.
                        activity.firstListView.setSelectionFromTop(
                                PyqActivity.replyIndex + 1, h);
                    } else {
                        activity.firstListView
                                .setAdapter(activity.carpoolAdapter);
                        // For the last two rows the post itself is placed with its bottom at h:
                        // for example h 600 and a post 250 high put its top at 350.
                        activity.firstListView.setSelectionFromTop(
                                PyqActivity.replyIndex,
                                h
                                        - activity.carpoolAdapter
                                        .measureItemHeight(
                                                PyqActivity.replyIndex,
                                                -1));
                    }
                } else {
                    // Compared with h below; when itemBottom is h or less the list is not moved.
                    int itemBottom = activity.carpoolAdapter.measureHeightUpTo(
                            PyqActivity.replyIndex,
                            PyqActivity.replySubIndex);
                    if (itemBottom > h) {
                        activity.firstListView
                                .setAdapter(activity.carpoolAdapter);
                        // Taken when itemBottom exceeds the old height: for example itemBottom
                        // 1500, oldh 1200 and h 600 give 1500 % 1200 - 600 = -300, so the row
                        // starts 300 above the list top.
                        if (itemBottom > oldh) {
                            activity.firstListView.setSelectionFromTop(
                                    PyqActivity.replyIndex, itemBottom % oldh - h);
                        } else if (activity.carpoolAdapter
                                .measureItemHeight(PyqActivity.replyIndex,
                                        PyqActivity.replySubIndex) < h) {
                            // Taken when the measured row height is under h: for example
                            // itemBottom 900 and h 600 give 2 * 600 - 900 = 300.
                            activity.firstListView.setSelectionFromTop(
                                    PyqActivity.replyIndex,
                                    h * 2 - itemBottom);
                        } else {
                            // Otherwise the row's bottom is put at h, as in the last-rows case
                            // above.
                            activity.firstListView
                                    .setSelectionFromTop(
                                            PyqActivity.replyIndex,
                                            h - activity.carpoolAdapter
                                                    .measureItemHeight(
                                                            PyqActivity.replyIndex,
                                                            PyqActivity.replySubIndex));
                        }
                    }
                }
            } else if (activity.secondTabRadio.isChecked()
                    && activity.pyqAdapter != null
                    && activity.pyqAdapter.getCount() > 0)
                if (PyqActivity.replySubIndex == -1) {
                    // Second-tab copy of the logic above, using pyqAdapter and secondListView.
                    if (PyqActivity.replyIndex <= activity.pyqAdapter
                            .getCount() - 2) {
                        activity.secondListView
                                .setAdapter(activity.pyqAdapter);
                        activity.secondListView.setSelectionFromTop(
                                PyqActivity.replyIndex + 1, h);
                    } else {
                        activity.secondListView
                                .setAdapter(activity.pyqAdapter);
                        activity.secondListView
                                .setSelectionFromTop(
                                        PyqActivity.replyIndex,
                                        h
                                                - activity.pyqAdapter
                                                .getItemHeight(
                                                        PyqActivity.replyIndex,
                                                        -1));
                    }
                } else {
                    // Plays the role that measureHeightUpTo has for the first tab.
                    int itemBottom = activity.pyqAdapter.getHeightToItem(
                            PyqActivity.replyIndex,
                            PyqActivity.replySubIndex);
                    if (itemBottom > h) {
                        activity.secondListView
                                .setAdapter(activity.pyqAdapter);
                        if (itemBottom > oldh) {
                            activity.secondListView.setSelectionFromTop(
                                    PyqActivity.replyIndex, itemBottom % oldh - h);
                        } else if (activity.pyqAdapter
                                .getItemHeight(PyqActivity.replyIndex,
                                        PyqActivity.replySubIndex) < h) {
                            activity.secondListView.setSelectionFromTop(
                                    PyqActivity.replyIndex,
                                    h * 2 - itemBottom);
                        } else {
                            activity.secondListView
                                    .setSelectionFromTop(
                                            PyqActivity.replyIndex,
                                            h - activity.pyqAdapter
                                                    .getItemHeight(
                                                            PyqActivity.replyIndex,
                                                            PyqActivity.replySubIndex));
                        }
                    }
                }

    }
}
