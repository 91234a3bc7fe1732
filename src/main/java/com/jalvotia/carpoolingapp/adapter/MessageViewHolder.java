/*
 * Holds the text and container views of one reply row for MessageAdapter.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.LinearLayout;

import com.jalvotia.carpoolingapp.view.TextViewFixTouchConsume;

class MessageViewHolder{
	TextViewFixTouchConsume text;
	LinearLayout container;
}
