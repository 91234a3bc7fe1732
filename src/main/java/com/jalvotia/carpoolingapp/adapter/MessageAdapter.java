/*
 * Renders RouteInfo records as reply-style lines "from 回复 to:remark" with two clickable names.
 * Each span opens user details for a string taken from the record. The from and to texts fall back
 * between RouteInfo fields when the preferred one is blank.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.RouteInfo;
import com.jalvotia.carpoolingapp.view.ClickableLinkMovement;
import com.jalvotia.carpoolingapp.view.TextViewFixTouchConsume;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	
	Context context;
	DisplayImageOptions displayOptions;
	
	private int displayMode;
	
	private List<RouteInfo> messages;
	
	public MessageAdapter(Context context,List<RouteInfo> messages,int displayMode){
        this.messages=messages;
        this.context=context;
		displayOptions=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnFail(R.drawable.default_image)
		.showImageForEmptyUri(R.drawable.default_image)
		.build();
		this.displayMode=displayMode;
	}
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_reply, null);
			holder=new MessageViewHolder();
			holder.text=(TextViewFixTouchConsume) convertView.findViewById(R.id.text);
			holder.container=(LinearLayout) convertView.findViewById(R.id.container);
			convertView.setTag(holder);
		}else{
			holder=(MessageViewHolder) convertView.getTag();
		}
		RouteInfo reply=messages.get(position);
		String from;
		// A null or whitespace-only empty-seats value falls back to the mode value.
		if(reply.getEmptySeats()==null || reply.getEmptySeats().trim().length()==0){
			from=reply.getMode();
		}else{
			from=reply.getEmptySeats();
		}
		
		String to;
			// Likewise, a blank route falls back to the start time.
			if(reply.getRoute()==null || reply.getRoute().trim().length()==0){
				to=reply.getStartTime();
			}else{
				to=reply.getRoute();
			}
			// A null from or to is concatenated as the text "null", and the sentence is still
			// shown.
			SpannableString ss = new SpannableString(from+" 回复 "+ to +":" + reply.getRemark());
			// No spans are added when either part is null, because from.length() or to.length()
			// would throw.
			if(from==null||to==null){
				
			}else{
				// The first span covers the from text, but its click value is always getMode(),
				// even when the text shown is empty seats.
				ss.setSpan(new MessageTelSpan(this, reply.getMode()),0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置可点击的内容,同时使这段内容消费掉点击事件  
				// " 回复 " is four characters long, so the to text starts at from.length()+4. With
				// from "Li", the span runs from index 6 to 6+to.length().
				ss.setSpan(new MessageTelSpan(this, reply.getStartTime()),from.length()+4,from.length()+4+to.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
		
			holder.text.setText(ss);
			// Clickable spans react to taps only through a movement method, so one is set on every
			// bind.
			holder.text.setMovementMethod(ClickableLinkMovement.getInstance());
		
		return convertView;
	}
	
	
}
