/*
 * Caches the avatar, text and tag views of one nearby-user row so NearbyUserAdapter can reuse an
 * inflated row without looking them up again.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.RoundImageView;

class NearbyViewHolder
{

    RoundImageView avatarView;
    TextView distanceView;
    TextView nicknameView;
    TextView signView;
    TextView timeView;
    TextView ageSexView;
    TextView tagView1;
    TextView tagView2;
    TextView tagView3;
    NearbyViewHolder()
    {
    }
}
