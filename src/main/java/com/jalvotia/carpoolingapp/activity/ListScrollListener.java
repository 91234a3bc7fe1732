/*
 * Scrolls the comment list when the reply box opens so that the item being answered stays visible
 * above it. It uses the reply box height saved in the activity's sizeHint, the static replyIndex
 * and replySubIndex, and the adapter's height helpers. It then re-sets the adapter and positions
 * the list with setSelectionFromTop.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.view.ValueSelectedListener;

class ListScrollListener implements ValueSelectedListener {
	final NewNoticePyqActivity activity;

	ListScrollListener(NewNoticePyqActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onValuesSelected(int firstVisibleItem,
            int visibleItemCount, int totalItemcount, int listHeight) {
    	// Subtracts the reply box height from the visibleItemCount argument; the result is used
    	// below as the pixel offset from the list top.
    	int topHeight = visibleItemCount - this.activity.sizeHint;
		// 当前选择的项目位置的底部与listView顶部的距离达到指定高度时，表示回复按钮将要被输入法或者回复盖住
        if ((listHeight - topHeight) > 100 && this.activity.pyqAdapter.getCount() > 0) {
        	// A replySubIndex of -1 means the top-level comment is being answered rather than one
        	// of its replies.
        	if(NewNoticePyqActivity.replySubIndex == -1){
        		if (NewNoticePyqActivity.replyIndex > this.activity.pyqAdapter.getCount() - 2) {// 最后一个item为最后一条评论时
            		// 如果回复按钮即将被遮住那么，将回复按钮移动到最上方
            		this.activity.listView.setAdapter(this.activity.pyqAdapter);
            		// The offset is topHeight minus the item height, so the item's bottom lands at
            		// topHeight.
            		this.activity.listView.setSelectionFromTop(NewNoticePyqActivity.replyIndex, topHeight - this.activity.pyqAdapter.getItemHeight(NewNoticePyqActivity.replyIndex, -1));
    			} else {// 最后一个item不是最后一条评论时，将回复项后面的一在item顶到顶部
    				this.activity.listView.setAdapter(this.activity.pyqAdapter);
    				// Otherwise the item after the answered one is placed at topHeight, leaving
    				// the answered item just above it.
    				this.activity.listView.setSelectionFromTop(NewNoticePyqActivity.replyIndex + 1, topHeight);
    			}
        	} else{
        		// Distance from the top to the chosen sub-reply; the list only moves when this
        		// exceeds topHeight.
        		int topDiff = this.activity.pyqAdapter.getHeightToItem(NewNoticePyqActivity.replyIndex, NewNoticePyqActivity.replySubIndex);
        		if(topDiff > topHeight){// 回复项滑动到顶部
        			// 如果回复按钮即将被遮住那么，将回复按钮移动到指定位置
            		this.activity.listView.setAdapter(this.activity.pyqAdapter);
            		// 保持回复项距离顶部的距离，将项向上移动到回复项刚好不被遮住的位置
            		if (topDiff > listHeight) {// 当前项的距离顶部的距离大于listView的高度
            			// The remainder keeps the offset within one list height, e.g. topDiff
            			// 1300, listHeight 1000, topHeight 200 gives 300 - 200 = 100.
            			this.activity.listView.setSelectionFromTop(NewNoticePyqActivity.replyIndex, topDiff % listHeight - topHeight);
            		} else if (this.activity.pyqAdapter.getItemHeight(NewNoticePyqActivity.replyIndex, NewNoticePyqActivity.replySubIndex) < topHeight) {
            			// 如果项的高度小于topHead，那么只需要将项的底部显示出来即可
            			this.activity.listView.setSelectionFromTop(NewNoticePyqActivity.replyIndex, 2 * topHeight - topDiff);
            		} else {
            			this.activity.listView.setSelectionFromTop(NewNoticePyqActivity.replyIndex, topHeight - this.activity.pyqAdapter.getItemHeight(NewNoticePyqActivity.replyIndex, NewNoticePyqActivity.replySubIndex));
            		}
        		}
        	}
        }
    }
}
