/*
 * Scrolls the comment list after a window size change so the item being replied to sits just above
 * the reply box. It reads the static replyIndex and replySubIndex and the reply box height that
 * CommentDetailHandler recorded. It acts only when the height shrank by more than 100 pixels and
 * the adapter has items.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.view.ValueSelectedListener;

class CommentListScrollListener implements ValueSelectedListener {
    final NewCommentDetailActivity activity;

    CommentListScrollListener(NewCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValuesSelected(int width, int height, int oldWidth, int oldHeight) {
        // height left for the list above the reply box
        int toPosition = height - activity.replyBoxHeight;
        // Example: old height 1600, new height 1000 and a reply box of 100 give toPosition 900;
        // 1600 - 900 = 700 exceeds 100, so the list is repositioned.
        if (oldHeight - toPosition > 100 && activity.commentAdapter.getCount() > 0) {
            if (NewCommentDetailActivity.replySubIndex == -1) {
                // When a following item exists, its top is placed at toPosition, so the target
                // ends just above the box. For the last item, its own measured height is
                // subtracted instead, which puts its bottom at toPosition.
                if (NewCommentDetailActivity.replyIndex <= activity.commentAdapter.getCount() - 2) {
                    activity.commentList.setAdapter(activity.commentAdapter);
                    activity.commentList.setSelectionFromTop(
                            NewCommentDetailActivity.replyIndex + 1, toPosition);
                } else {
                    activity.commentList.setAdapter(activity.commentAdapter);
                    int subDistance = activity.commentAdapter.measureHeight(
                            NewCommentDetailActivity.replyIndex,
                            -1);
                    activity.commentList.setSelectionFromTop(NewCommentDetailActivity.replyIndex, toPosition
                            - subDistance);
                }
            } else {
                int toPosition2 = activity.commentAdapter.measureHeightUpTo(NewCommentDetailActivity.replyIndex,
                        NewCommentDetailActivity.replySubIndex);

                // If the returned value is at most toPosition, the sub-reply already lies above
                // the box and nothing moves.
                if (toPosition2 > toPosition) {
                    activity.commentList.setAdapter(activity.commentAdapter);
                    // Example: toPosition2 1800 with oldHeight 1600 and toPosition 900 gives 1800
                    // % 1600 - 900 = -700 as the item's top offset.
                    if (toPosition2 > oldHeight) {
                        // 如果 当前评论已经在下个屏显示了 则 调到当前评论的下一个显示位置
                        activity.commentList.setSelectionFromTop(NewCommentDetailActivity.replyIndex, toPosition2
                                % oldHeight - toPosition);
                    } else {
                        // 如果距离已经小于 一个屏高 则 将滚动距离定在当前屏显示位置
                        if (activity.commentAdapter.measureHeight(
                                NewCommentDetailActivity.replyIndex,
                                NewCommentDetailActivity.replySubIndex) < toPosition) {
                            // Example: toPosition 900 and toPosition2 1200 set the item's top at
                            // 1800 - 1200 = 600.
                            activity.commentList.setSelectionFromTop(
                                    NewCommentDetailActivity.replyIndex, toPosition * 2 - toPosition2);
                        } else {

                            int subDistance = activity.commentAdapter.measureHeight(
                                    NewCommentDetailActivity.replyIndex,
                                    NewCommentDetailActivity.replySubIndex);
                            activity.commentList.setSelectionFromTop(
                                    NewCommentDetailActivity.replyIndex, toPosition - subDistance);
                        }
                    }

                }
            }
        }

    }

}
