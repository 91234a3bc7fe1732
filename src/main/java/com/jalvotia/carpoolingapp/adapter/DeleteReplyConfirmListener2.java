/*
 * Runs when the user confirms deleting their own reply. It reads the reply id at subPosition from
 * the list captured by ReplyItemClickListener2, asks the adapter to delete it for post position,
 * then closes the dialog. The constructor takes the reply index before the post index.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;

import com.jalvotia.carpoolingapp.bean.PyPyqReply2;

import java.util.List;

class DeleteReplyConfirmListener2 implements DialogInterface.OnClickListener {
	private final List replies;
	ReplyItemClickListener2 parent;
	private final int position;
	private final int subPosition;

	DeleteReplyConfirmListener2(ReplyItemClickListener2 parent, List replies, int subPosition,
			int position) {
		this.parent = parent;
		this.replies = replies;
		this.subPosition = subPosition;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.adapter.deleteReply(((PyPyqReply2) replies.get(subPosition))
				.getId(), position, subPosition);
		dialog.cancel();
	}
}
