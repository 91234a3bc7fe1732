package com.jalvotia.carpoolingapp.activity;

class CommentListScroller implements
		com.jalvotia.carpoolingapp.view.ValueSelectedListener {
	final CommentListFragment2 owner;

	CommentListScroller(CommentListFragment2 commentListFragment2) {
		this.owner = commentListFragment2;
	}

	@Override
	public void onValuesSelected(int totalItemCount, int firstVisiableItem,
			int discussId, int visiableCount) {
		
		firstVisiableItem -= CommentActivity.unreadCount;
		if (visiableCount - firstVisiableItem > 100 && owner.adapter != null) {

			if (CommentActivity.selectedDiscussId == -1) {
				if (CommentActivity.totalCount <= owner.adapter.getCount() - 2) {
					owner.listView.setAdapter(owner.adapter);
					owner.listView.setSelectionFromTop(CommentActivity.totalCount + 1, firstVisiableItem);
				} else {
					owner.listView.setAdapter(owner.adapter);
					owner.listView.setSelectionFromTop(CommentActivity.totalCount, firstVisiableItem
							- owner.adapter.measureHeight(CommentActivity.totalCount, -1));
				}
			} else {
				int height = owner.adapter.measureHeightUpTo(
						CommentActivity.totalCount, CommentActivity.selectedDiscussId);
				
				if (height > firstVisiableItem) {
					owner.listView.setAdapter(owner.adapter);
					if (height > visiableCount) {
						owner.listView.setSelectionFromTop(CommentActivity.totalCount,
								height % visiableCount - firstVisiableItem);
					} else {
						if (owner.adapter.measureHeight(CommentActivity.totalCount, CommentActivity.selectedDiscussId) < firstVisiableItem) {
							owner.listView.setSelectionFromTop(CommentActivity.totalCount,
									firstVisiableItem * 2 - height);
						} else {

							owner.listView
									.setSelectionFromTop(
											CommentActivity.totalCount,
											firstVisiableItem - owner.adapter.measureHeight(CommentActivity.totalCount, CommentActivity.selectedDiscussId));
						}
					}
				}
			}
		}
	}
}
