package com.jalvotia.carpoolingapp.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.view.ForGetHeightListview;
import com.jalvotia.carpoolingapp.view.MyGridView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

class ViewHolder {
		RoundImageView avatar;
		TextView zanCountView;
		MyGridView imageGrid;
		ForGetHeightListview replyListView;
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
