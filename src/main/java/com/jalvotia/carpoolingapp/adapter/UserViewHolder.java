/*
 * Holds one user row's views, found once at inflation and kept in the row's tag.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.RoundImageView;

class UserViewHolder {
    TextView nameView;

    TextView signView;

    TextView statusView;

    TextView sexAgeView;

    RoundImageView avatar;

    TextView carInfoView;
}
