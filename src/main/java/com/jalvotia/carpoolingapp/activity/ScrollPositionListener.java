/*
 * Realigns pyqListView when the callback reports a new top t, so the row being answered stays in
 * view above the reply bar. The target comes from PersonalPyqActivity's static replyIndex and
 * replySubIndex, and offsets are derived from the adapter's item heights.
 */
package com.jalvotia.carpoolingapp.activity;

class ScrollPositionListener implements com.jalvotia.carpoolingapp.view.ValueSelectedListener {

    final PersonalPyqActivity activity;

    ScrollPositionListener(PersonalPyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValuesSelected(int l, int t, int oldl, int oldt) {
        final int keyboardHeight = t - activity.replyLayoutHeight;
        // keyboardHeight is t minus the reply bar height; e.g. t 800 and bar 100 give 700, so oldt
        // 1200 passes the 100 threshold (500) while oldt 750 (50) does nothing.
        if (oldt - keyboardHeight > 100) {
            if (activity.pyqAdapter.getCount() <= 0)
                return;
            // replySubIndex -1 means a post comment. The view scrolls to the next row unless the post
            // is among the last two, in which case the post is aligned by its own height.
            if (PersonalPyqActivity.replySubIndex == -1) {
                if (PersonalPyqActivity.replyIndex <= activity.pyqAdapter.getCount() - 2) {
                    activity.pyqListView.setAdapter(activity.pyqAdapter);
                    activity.pyqListView.setSelectionFromTop(PersonalPyqActivity.replyIndex + 1, keyboardHeight);
                } else {
                    activity.pyqListView.setAdapter(activity.pyqAdapter);
                    activity.pyqListView.setSelectionFromTop(PersonalPyqActivity.replyIndex, keyboardHeight
                            - activity.pyqAdapter.getItemHeight(PersonalPyqActivity.replyIndex, -1));
                }
            } else {
                // toMaxHeight is the adapter's height up to the targeted reply; nothing moves
                // unless it exceeds keyboardHeight.
                int toMaxHeight = activity.pyqAdapter.getHeightToItem(
                        PersonalPyqActivity.replyIndex, PersonalPyqActivity.replySubIndex);
                if (toMaxHeight > keyboardHeight) {
                    activity.pyqListView.setAdapter(activity.pyqAdapter);
                    // Taller than oldt: the offset is the remainder modulo oldt less
                    // keyboardHeight, e.g. 1500 with oldt 1200 and keyboardHeight 700 gives 300 −
                    // 700 = −400.
                    if (toMaxHeight > oldt)
                        activity.pyqListView.setSelectionFromTop(PersonalPyqActivity.replyIndex, toMaxHeight % oldt
                                - keyboardHeight);
                    else {
                        // A reply shorter than keyboardHeight gets 2 × keyboardHeight −
                        // toMaxHeight; a taller one gets keyboardHeight minus its own height.
                        if (activity.pyqAdapter.getItemHeight(PersonalPyqActivity.replyIndex,
                                PersonalPyqActivity.replySubIndex) < keyboardHeight)
                            activity.pyqListView.setSelectionFromTop(PersonalPyqActivity.replyIndex, keyboardHeight
                                    * 2 - toMaxHeight);
                        else
                            activity.pyqListView.setSelectionFromTop(PersonalPyqActivity.replyIndex, keyboardHeight
                                    - activity.pyqAdapter.getItemHeight(PersonalPyqActivity.replyIndex,
                                    PersonalPyqActivity.replySubIndex));
                    }
                }
            }
        }
    }
}
