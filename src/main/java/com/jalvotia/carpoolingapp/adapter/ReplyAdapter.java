/*
 * Renders each PyPyqReply2 as one clickable line of text. Replies between two phone numbers read
 * "from 回复 to:content", with both names as spans. A reply whose from and to phone numbers are
 * equal reads "from:content", with one span. Each span opens UserDetailInfoActivity for its phone
 * number through UserTelSpan.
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
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;
import com.jalvotia.carpoolingapp.view.ClickableLinkMovement;
import com.jalvotia.carpoolingapp.view.TextViewFixTouchConsume;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {
	
	Context context;
	DisplayImageOptions displayOptions;
	
	private int displayMode;
	
	private List<PyPyqReply2> replyList;
	
	public ReplyAdapter(Context context,List<PyPyqReply2> replyList,int displayMode){
        this.replyList=replyList;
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
		return replyList.size();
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
		ReplyViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_reply, null);
			holder=new ReplyViewHolder();
			holder.text=(TextViewFixTouchConsume) convertView.findViewById(R.id.text);
			holder.container=(LinearLayout) convertView.findViewById(R.id.container);
			convertView.setTag(holder);
		}else{
			holder=(ReplyViewHolder) convertView.getTag();
		}
		PyPyqReply2 reply=replyList.get(position);
		String from;
		// A null or blank sender name falls back to the sender's phone number, so the span always
		// has visible text.
		if(reply.getFrom_name()==null || reply.getFrom_name().trim().length()==0){
			from=reply.getFrom_tel();
		}else{
			from=reply.getFrom_name();
		}
		
		// The branch depends on phone numbers, not names, so two people sharing a display name
		// still get the two-person form.
		if(!reply.getFrom_tel().equals(reply.getTo_tel())){//两人交互
			String to;
			// The recipient name falls back to the recipient's phone number in the same way.
			if(reply.getTo_name()==null || reply.getTo_name().trim().length()==0){
				to=reply.getTo_tel();
			}else{
				to=reply.getTo_name();
			}
			// For example, from "Wang" and to "Li" give "Wang 回复 Li:content". The spans then cover
			// indices 0 to 4 and 8 to 10.
			SpannableString ss = new SpannableString(from+" 回复 "+ to +":" + reply.getContent());
			ss.setSpan(new UserTelSpan(this, reply.getFrom_tel()),0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置可点击的内容,同时使这段内容消费掉点击事件  
			// The offset 4 is the length of " 回复 ". The spans carry phone numbers even when names
			// are displayed.
			ss.setSpan(new UserTelSpan(this, reply.getTo_tel()),from.length()+4,from.length()+4+to.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
			holder.text.setText(ss);
		}else{//自己找自己交流
			// Self-replies omit the 回复 part, so only the sender prefix is clickable.
			SpannableString ss = new SpannableString(from+":" + reply.getContent());
			ss.setSpan(new UserTelSpan(this, reply.getFrom_tel()),0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置可点击的内容,同时使这段内容消费掉点击事件  
			holder.text.setText(ss);
		}
		// Required for the spans to receive taps, and set on every bind, including recycled rows.
		holder.text.setMovementMethod(ClickableLinkMovement.getInstance());
		
		return convertView;
	}
	
	
}
