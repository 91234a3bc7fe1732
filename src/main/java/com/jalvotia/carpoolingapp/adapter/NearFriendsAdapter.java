/*
 * Binds PyNear records to friends_layout rows, showing nickname, sex, signature, avatar, elapsed
 * time and formatted distance. The list arrives through setData; until then it is null and
 * getCount reports zero. Rows are reused through a ViewHolder kept in the view tag, and
 * ImageLoader loads each avatar with a placeholder chosen by sex.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PyNear;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

public class NearFriendsAdapter extends BaseAdapter {
	private List<PyNear> list;
	private Context context;
	/**
	 * Replaced on every getView call with a sex-specific variant, so this default is only the
	 * starting value.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true) .build();

	public NearFriendsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only replaces the reference; callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<PyNear> data) {
		list = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.friends_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.sex = (TextView) view.findViewById(R.id.sex);
			viewHolder.signature = (TextView) view.findViewById(R.id.signature);
			viewHolder.photo = (RoundImageView) view.findViewById(R.id.photo);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			viewHolder.distance = (TextView) view.findViewById(R.id.distance);
			// Visibility is set here at inflation and again on every bind below.
			viewHolder.time.setVisibility(View.VISIBLE);
			viewHolder.distance.setVisibility(View.VISIBLE);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)view.getTag();
		}
		viewHolder.name.setText(list.get(position).getNickname() + "");
		// An integer sex code of 0 shows 女 (female); any other value shows 男 (male), and the same
		// test picks the placeholder image.
		String sex = (list.get(position).getSex()==0) ? "女" : "男";
		viewHolder.sex.setText(sex);
		// Concatenating with "" turns a null signature into the text "null".
		viewHolder.signature.setText(list.get(position).getSign() + "");
		if (list.get(position).getSex() == 0) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).showImageForEmptyUri(R.drawable.girl)
					.showImageOnFail(R.drawable.girl).build();
		} else {
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).showImageForEmptyUri(R.drawable.man)
					.showImageOnFail(R.drawable.man).build();
		}
		ImageLoader.getInstance().displayImage(list.get(position).getIcon(),
				viewHolder.photo, options);
		
		viewHolder.time.setVisibility(View.VISIBLE);
		viewHolder.distance.setVisibility(View.VISIBLE);
		// The raw time value is formatted by TimeUtil, and the distance by
		// CommonUtil.formatMeters.
		viewHolder.time.setText(TimeUtil.getTimeInterval(list.get(position).getTime()));
		viewHolder.distance.setText(CommonUtil.formatMeters(list.get(position).getDistance()));
		
		return view;
	}

	/**
	 * Like the friends row holder, plus the distance field this adapter fills in.
	 */
	static class ViewHolder {
		TextView name;
		RoundImageView photo;
		TextView signature;
		TextView sex;
		TextView time;
		TextView distance;
	}
}
