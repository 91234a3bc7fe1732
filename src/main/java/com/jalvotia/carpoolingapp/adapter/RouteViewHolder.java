package com.jalvotia.carpoolingapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one route row, stored as the row's tag.
 */
class RouteViewHolder{
	ImageView image;
	TextView startText;
	TextView endText;
	TextView publisherText;
	TextView priceText;
}
