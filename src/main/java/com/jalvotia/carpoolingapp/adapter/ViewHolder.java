/*
 * Caches the child views of one feed row so getView can rebind a recycled row without calling
 * findViewById again. getView fills it once on inflation and stores it as the row's tag.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.ForGetHeightTextView;
import com.jalvotia.carpoolingapp.view.MyGridView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

class ViewHolder {
		RoundImageView avatar;
		TextView zanCountView;
		MyGridView imageGrid;
		ForGetHeightTextView replyListView;
		TextView nickname;
		TextView messageText;
		TextView publishTime;
		TextView chatButton;
		TextView replyButton;
		TextView address;
		CheckBox zanCheckBox;
		TextView distanceView;
		TextView ageView;
	}
