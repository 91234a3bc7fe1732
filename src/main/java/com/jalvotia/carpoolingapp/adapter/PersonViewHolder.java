/*
 * Caches the avatar and three text views of one PersonListAdapter row for reuse.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.RoundImageView;

class PersonViewHolder
{

    RoundImageView avatarView;
    TextView nameView;
    TextView signView;
    TextView statusView;

    PersonViewHolder()
    {
    }
}
