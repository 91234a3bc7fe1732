/*
 * Holds a summary row's views, cached in the row tag.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.RoundImageView;

class SummaryViewHolder {
    TextView nameView;

    TextView contentView;

    TextView timeView;

    RoundImageView avatar;
}
