/*
 * Holds one news row's child views, kept as the row's tag so recycled rows skip findViewById.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.MyGridView;

class ImageGridViewHolder{
	TextView title;
	TextView message;
	TextView time;
	CheckBox checkBox;
	ImageView image;
	MyGridView gridView;
}
