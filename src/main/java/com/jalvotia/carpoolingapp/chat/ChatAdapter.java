/*
 * Feeds a chat ListView from a list of MessageBean rows and builds each row by its flag. "from"
 * rows use the received layout with the friend avatar from ChatActivity; flags starting with "to"
 * use the sent layout with the user's own avatar and a status tip; any other flag gives a
 * timestamp row with no avatar. Tapping an avatar opens UserDetailInfoActivity for that message's
 * from number. The list belongs to the caller and is shared with it, so rows added here or outside
 * show up after the view is notified.
 */
package com.jalvotia.carpoolingapp.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.ChatActivity;
import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list itself, not a copy.
	 */
	private List<MessageBean> list = new ArrayList<MessageBean>();
	private ChatActivity activity;
	private String friendIcon = "noimage";
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	public ChatAdapter(Activity activity, List<MessageBean> list) {
		this.list = list;
		// The cast means the adapter can only be built from a ChatActivity; any other Activity
		// throws ClassCastException here.
		this.activity = (ChatActivity) activity;
		// Avatars are cached in memory and on disk, so rows that scroll back into view reuse the
		// cached image.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Appends without notifying the ListView, so the caller must call notifyDataSetChanged before
	 * the new row appears; with a null list the item is dropped.
	 */
	public void addItem(MessageBean bean){
		if (list!=null) {
			list.add(bean);
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are just positions, so they shift whenever items are inserted before a row.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the message text and avatar views; icon stays null for timestamp rows, which is what
	 * the null check before the click listener relies on.
	 */
	static class ViewHolder {
		TextView message;
		RoundImageView icon;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MessageBean bean = list.get(position);
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The equals call is written with "from" first so it works on a null flag, but the
			// next branch calls startsWith, so every flag other than "from" must be non-null.
			if ("from".equals(bean.getFlag())) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.unit_receive_message, null);
				viewHolder.message = (TextView) view.findViewById(R.id.receiver_message);
				viewHolder.icon=(RoundImageView) view.findViewById(R.id.receiver_head_portrait_icon);
				imageLoader.displayImage(activity.getFriendIcon(), viewHolder.icon, options);
			} else if(bean.getFlag().startsWith("to")){
				view = LayoutInflater.from(activity).inflate(
						R.layout.unit_send_message, null);
				viewHolder.message = (TextView) view.findViewById(R.id.sender_message);
				viewHolder.icon=(RoundImageView) view.findViewById(R.id.sender_head_portrait_icon);
				TextView tip=(TextView) view.findViewById(R.id.tip);
				// A "to" flag that ends in "received" shows a green "read" tip; any other "to"
				// flag, such as plain "to", shows a blue "delivered" tip.
				if (bean.getFlag().endsWith("received")) {
					tip.setBackgroundResource(R.drawable.corner_shape_green);
					tip.setText("已读");
				} else {
					tip.setBackgroundResource(R.drawable.corner_shape_blue);
					tip.setText("已送达");
				}
				imageLoader.displayImage(ServerApi.USER_ICON, viewHolder.icon, options);
			}else {
				view = LayoutInflater.from(activity).inflate(
						R.layout.unit_message_time, null);
				viewHolder.message = (TextView) view.findViewById(R.id.time_message);
			}
		} else {
			// A recycled view is not reused as a row: only its holder is taken, and a fresh layout
			// is inflated for this row's type, so rows of different types never share a view.
			viewHolder = (ViewHolder) convertView.getTag();
			if ("from".equals(bean.getFlag())) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.unit_receive_message, null);
				viewHolder.message = (TextView) view.findViewById(R.id.receiver_message);
				viewHolder.icon=(RoundImageView) view.findViewById(R.id.receiver_head_portrait_icon);
				imageLoader.displayImage(activity.getFriendIcon(), viewHolder.icon, options);
			} else if(bean.getFlag().startsWith("to")){
				view = LayoutInflater.from(activity).inflate(
						R.layout.unit_send_message, null);
				viewHolder.message = (TextView) view.findViewById(R.id.sender_message);
				viewHolder.icon=(RoundImageView) view.findViewById(R.id.sender_head_portrait_icon);
				TextView tip=(TextView) view.findViewById(R.id.tip);
				if (bean.getFlag().endsWith("received")) {
					tip.setBackgroundResource(R.drawable.corner_shape_green);
					tip.setText("已读");
				} else {
					tip.setBackgroundResource(R.drawable.corner_shape_blue);
					tip.setText("已送达");
				}
				imageLoader.displayImage(ServerApi.USER_ICON, viewHolder.icon, options);
			}else {
				view = LayoutInflater.from(activity).inflate(
						R.layout.unit_message_time, null);
				viewHolder.message = (TextView) view.findViewById(R.id.time_message);
			}
		}
		// Runs for every branch; for timestamp rows the message text is the time label itself.
		viewHolder.message.setText(bean.getMessage());
		if (viewHolder.icon!=null) {
			viewHolder.icon.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent=new Intent(activity, UserDetailInfoActivity.class);
					// Always sends the message's from number, so on a sent row it is the number
					// stored as that message's sender.
					intent.putExtra("tel", bean.getFrom());
					activity.startActivity(intent);
				}
			});
		}
		// The holder is attached to the new view so a later getView call can get it back through
		// getTag.
		view.setTag(viewHolder);
		return view;
	}

	public void setFriendIcon(String friendIcon) {
		this.friendIcon = friendIcon;
	}
}
