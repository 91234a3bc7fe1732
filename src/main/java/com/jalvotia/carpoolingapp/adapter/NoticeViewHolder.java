/*
 * Caches the child views of one notice_item row so NoticeListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.RoundImageView;

class NoticeViewHolder {
    TextView nicknameView;
    RoundImageView avatarView;
    TextView timeView;
    TextView messageView;
    ImageView typeImageView;
}
