/*
 * Re-positions the comment list when the reported height shrinks, so that the comment or sub-reply
 * being answered stays in view. It reads the reply position from the static fields of
 * CommentActivity. It then uses the adapter's measureHeight and measureHeightUpTo to choose a row
 * and a top offset for setSelectionFromTop.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.view.ValueSelectedListener;

class CommentScrollListener implements ValueSelectedListener {

    final CommentListFragment adapterHolder;

    CommentScrollListener(CommentListFragment commentlistfragment) {
        adapterHolder = commentlistfragment;
    }

    @Override
    public void onValuesSelected(int i, int j, int k, int l) {
        // Subtracting the reply layout height gives the usable height. For example, j = 800 and a
        // layout of 100 give visibleHeight = 700, and then l = 1000 passes the check below because
        // 300 > 100.
        int visibleHeight = j - CommentActivity.replyLayoutHeight;
        // only react when the visible area shrank by more than 100
        if (l - visibleHeight > 100 && adapterHolder.commentAdapter != null) {
            // A sub-index of -1 takes the top-level path, which measures the row with sub-index
            // -1.
            if (CommentActivity.replySubIndex == -1) {
                // This holds for any row except the last. The list is then anchored on the next
                // row with its top at visibleHeight. For the last row it is anchored on that row
                // itself, shifted up by the row's measured height.
                if (CommentActivity.replyIndex <= -2 + adapterHolder.commentAdapter.getCount()) {
                    adapterHolder.commentList.setAdapter(adapterHolder.commentAdapter);
                    adapterHolder.commentList.setSelectionFromTop(1 + CommentActivity.replyIndex, visibleHeight);
                } else {
                    adapterHolder.commentList.setAdapter(adapterHolder.commentAdapter);
                    adapterHolder.commentList.setSelectionFromTop(CommentActivity.replyIndex, visibleHeight - adapterHolder.commentAdapter.measureHeight(CommentActivity.replyIndex, -1));
                }
            } else {
                // The list moves only when the height up to the sub-reply is greater than the
                // visible height. The offset then depends on whether that height is also greater
                // than l, or whether the sub-reply alone fits in view.
                int itemHeight = adapterHolder.commentAdapter.measureHeightUpTo(CommentActivity.replyIndex, CommentActivity.replySubIndex);
                if (itemHeight > visibleHeight) {
                    adapterHolder.commentList.setAdapter(adapterHolder.commentAdapter);
                    if (itemHeight > l) {
                        adapterHolder.commentList.setSelectionFromTop(CommentActivity.replyIndex, itemHeight % l - visibleHeight);
                    } else if (adapterHolder.commentAdapter.measureHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex) < visibleHeight) {
                        adapterHolder.commentList.setSelectionFromTop(CommentActivity.replyIndex, 2 * visibleHeight - itemHeight);
                    } else {
                    	int top = adapterHolder.commentAdapter.measureHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex);
                        adapterHolder.commentList.setSelectionFromTop(CommentActivity.replyIndex, visibleHeight - top);
                    }
                }
            }
        }
    }
}
