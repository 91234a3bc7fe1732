/*
 * Holds one discussion row's views, found once at inflation and kept in the row's tag by
 * DiscussListAdapter.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.ForGetHeightTextView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

class DiscussViewHolder {
    TextView nameView;

    TextView contentView;

    TextView timeView;

    RoundImageView avatar;

    ForGetHeightTextView replyList;

    ImageView replyButton;

}
