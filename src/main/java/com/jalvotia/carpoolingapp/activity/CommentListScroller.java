/*
 * Restores the comment list's scroll position around the reply target held in CommentActivity's
 * static replyIndex and replySubIndex. When a value callback arrives, it re-sets the adapter on
 * the list and calls setSelectionFromTop. The offset comes from the passed values and from the
 * adapter's measured heights.
 */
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
		
		// The reply layout height is subtracted first, so every offset below uses the reduced
		// value; e.g. 900 minus a reply layout of 200 leaves 700.
		firstVisiableItem -= CommentActivity.replyLayoutHeight;
		// Nothing happens unless an adapter exists and visiableCount exceeds the adjusted value by
		// more than 100; e.g. 1000 and 700 differ by 300, so positioning runs.
		if (visiableCount - firstVisiableItem > 100 && owner.adapter != null) {

			// A replySubIndex of -1 takes the top-level path, which positions by item alone.
			if (CommentActivity.replySubIndex == -1) {
				// When a row follows replyIndex, that next row is pinned at the adjusted offset.
				// For the last row, the row itself is placed higher by its own measured height.
				if (CommentActivity.replyIndex <= owner.adapter.getCount() - 2) {
					owner.listView.setAdapter(owner.adapter);
					owner.listView.setSelectionFromTop(CommentActivity.replyIndex + 1, firstVisiableItem);
				} else {
					owner.listView.setAdapter(owner.adapter);
					owner.listView.setSelectionFromTop(CommentActivity.replyIndex, firstVisiableItem
							- owner.adapter.measureHeight(CommentActivity.replyIndex, -1));
				}
			} else {
				// The measured height up to the targeted sub-reply decides placement; the list is
				// left untouched unless this height exceeds the adjusted offset.
				int height = owner.adapter.measureHeightUpTo(
						CommentActivity.replyIndex, CommentActivity.replySubIndex);
				
				if (height > firstVisiableItem) {
					owner.listView.setAdapter(owner.adapter);
					// A height larger than visiableCount uses only the remainder; e.g. 1300
					// against 1000 leaves 300, from which the offset is subtracted.
					if (height > visiableCount) {
						owner.listView.setSelectionFromTop(CommentActivity.replyIndex,
								height % visiableCount - firstVisiableItem);
					} else {
						// Otherwise the offset depends on whether the sub-reply's own measured
						// height is below the adjusted offset.
						if (owner.adapter.measureHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex) < firstVisiableItem) {
							owner.listView.setSelectionFromTop(CommentActivity.replyIndex,
									firstVisiableItem * 2 - height);
						} else {

							owner.listView
									.setSelectionFromTop(
											CommentActivity.replyIndex,
											firstVisiableItem - owner.adapter.measureHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex));
						}
					}
				}
			}
		}
	}
}
