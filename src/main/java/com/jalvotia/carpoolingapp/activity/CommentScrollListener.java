package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.view.ValueSelectedListener;

class CommentScrollListener implements ValueSelectedListener {

    final CommentListFragment adapterHolder;

    CommentScrollListener(CommentListFragment commentlistfragment) {
        adapterHolder = commentlistfragment;
    }

    @Override
    public void onValuesSelected(int i, int j, int k, int l) {
        int visibleHeight = j - CommentActivity.unreadCount;
        // only react when the visible area shrank by more than 100
        if (l - visibleHeight > 100 && adapterHolder.commentAdapter != null) {
            if (CommentActivity.selectedDiscussId == -1) {
                if (CommentActivity.totalCount <= -2 + adapterHolder.commentAdapter.getCount()) {
                    adapterHolder.commentList.setAdapter(adapterHolder.commentAdapter);
                    adapterHolder.commentList.setSelectionFromTop(1 + CommentActivity.totalCount, visibleHeight);
                } else {
                    adapterHolder.commentList.setAdapter(adapterHolder.commentAdapter);
                    adapterHolder.commentList.setSelectionFromTop(CommentActivity.totalCount, visibleHeight - adapterHolder.commentAdapter.measureHeight(CommentActivity.totalCount, -1));
                }
            } else {
                int itemHeight = adapterHolder.commentAdapter.measureHeightUpTo(CommentActivity.totalCount, CommentActivity.selectedDiscussId);
                if (itemHeight > visibleHeight) {
                    adapterHolder.commentList.setAdapter(adapterHolder.commentAdapter);
                    if (itemHeight > l) {
                        adapterHolder.commentList.setSelectionFromTop(CommentActivity.totalCount, itemHeight % l - visibleHeight);
                    } else if (adapterHolder.commentAdapter.measureHeight(CommentActivity.totalCount, CommentActivity.selectedDiscussId) < visibleHeight) {
                        adapterHolder.commentList.setSelectionFromTop(CommentActivity.totalCount, 2 * visibleHeight - itemHeight);
                    } else {
                    	int top = adapterHolder.commentAdapter.measureHeight(CommentActivity.totalCount, CommentActivity.selectedDiscussId);
                        adapterHolder.commentList.setSelectionFromTop(CommentActivity.totalCount, visibleHeight - top);
                    }
                }
            }
        }
    }
}
