/*
 * Holds the child views of one pyq_list_item row, stored in the row's tag so PyqListAdapter can
 * rebind a recycled row without calling findViewById again.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.ForGetHeightTextView;
import com.jalvotia.carpoolingapp.view.MyGridView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

class PyqViewHolder {
	TextView nicknameView;
	TextView messageView;
	TextView timeView;
	TextView distanceView;
	CheckBox zanCheckBox;
	RoundImageView avatarView;
	MyGridView imageGrid;
	TextView addressView;
	TextView chatView;
	TextView replyView;
	/**
	 * Given a ReplyAdapter, a click listener and an explicit height by getView for each row that
	 * has replies.
	 */
	ForGetHeightTextView replyListView;
	TextView zanCountView;
	TextView ageView;
}
