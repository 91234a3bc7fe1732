package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.ChatActivity;
import com.jalvotia.carpoolingapp.chat.RecentChatBean;
import com.jalvotia.carpoolingapp.chat.RecentDaoImpl;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.Date;
import java.util.List;

/**
 * Recent chat rows with an avatar, last message, relationship tag, elapsed time and an unread tip.
 */
public class MessageListAdapter extends BaseAdapter {

	private Context activity;
	private List<RecentChatBean> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	static class ViewHolder {
		RoundImageView icon;
		TextView friend_nickname;
		TextView friend_lastmsg;
		ImageView tip;
		TextView time;
	}

	public MessageListAdapter(Context activity, List<RecentChatBean> list) {

		this.list = list;
		this.activity = activity;
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The list must be non-null; the constructor does not check it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		ViewHolder holder;
		final RecentChatBean bean = list.get(position);
		if (convertView == null) {
			// The fresh holder is tagged further down, after binding, on both branches.
			view = LayoutInflater.from(activity).inflate(
					R.layout.unit_for_messagelistadapter, null);
			holder = new ViewHolder();
			holder.icon = (RoundImageView) view.findViewById(R.id.friend_icon);
			holder.friend_nickname = (TextView) view
					.findViewById(R.id.friend_nickname);
			holder.friend_lastmsg = (TextView) view
					.findViewById(R.id.friend_lastmsg);
			holder.tip = (ImageView) view.findViewById(R.id.message_tip);
			holder.time = (TextView) view.findViewById(R.id.message_time);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		final ViewHolder holder1 = holder;
		// The bitmap arrives through a callback that writes into the holder captured here. A null
		// bitmap shows icon_stub, while failure or cancel leaves whatever image the view already
		// had.
		imageLoader.loadImage(bean.getIcon(), options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View loadedView) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View loadedView,
					FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View loadedView,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					holder1.icon.setImageBitmap(loadedImage);
				} else {
					holder1.icon.setImageResource(R.drawable.icon_stub);
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View loadedView) {
			}
		});
		holder.friend_lastmsg.setText(bean.getLastmsg());

		int relation = bean.getRelationship();

		// Relationship 1 is tagged 好友 and 2 is tagged P友; every other value, including 0, is
		// tagged 陌生人.
		switch (relation) {
		case 1:
			holder.friend_nickname
					.setText(Html
							.fromHtml("<font color='#ec7850'>"
									+ bean.getNickname()
									+ "</font><font color='#cccccc'> [好友]</font>"));

			break;

		case 2:
			holder.friend_nickname
					.setText(Html
							.fromHtml("<font color='#ec7850'>"
									+ bean.getNickname()
									+ "</font><font color='#cccccc'> [P友]</font>"));
			break;
		default:
			holder.friend_nickname
					.setText(Html
							.fromHtml("<font color='#ec7850'>"
									+ bean.getNickname()
									+ "</font><font color='#cccccc'> [陌生人]</font>"));
			break;
		}
		// getTime is read as milliseconds since the epoch.
		Date date = new Date(bean.getTime());
		holder.time.setText(TimeUtil.getTimeInterval(date));

		// Only flag 1 shows the unread tip.
		if (bean.getFlag() != 1) {
			holder.tip.setVisibility(View.GONE);

		} else {
			holder.tip.setVisibility(View.VISIBLE);

		}
		view.setTag(holder);
		// Replaced on every bind so the click uses this row's bean. It opens the chat, then stores
		// flag 0 for the mytel/withtel pair so the tip is hidden the next time the row is bound.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ChatActivity.class);
				intent.putExtra("tel", bean.getWithtel());
				intent.putExtra("nickname", bean.getNickname());
				activity.startActivity(intent);
				new RecentDaoImpl(activity).updateFlag(bean.getMytel(),
						bean.getWithtel(), 0);

			}
		});
		return view;
	}

}
