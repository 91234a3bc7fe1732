package com.jalvotia.carpoolingapp.adapter;

import android.widget.LinearLayout;

import com.jalvotia.carpoolingapp.view.TextViewFixTouchConsume;

/**
 * Child views of one reply row, stored as the row's tag so recycled rows skip findViewById.
 */
class ReplyViewHolder{
	TextViewFixTouchConsume text;
	LinearLayout container;
}
