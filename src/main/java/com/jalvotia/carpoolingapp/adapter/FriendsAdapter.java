/*
 * Binds a list of PyUser records to friends_layout rows, reusing row views through a ViewHolder
 * kept in each view's tag. The constructor used sets a mode flag. The list constructor shows each
 * user's online status in the time field. The context-only constructor instead shows distance from
 * the position saved in the application's shared preferences, followed by the time since the
 * user's modification date. Avatars are loaded by ImageLoader with a placeholder picked by sex.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {
	private List<PyUser> list;
	private Context context;
	/**
	 * Starts with memory and disk caching only; getView replaces this field on every bind with a
	 * sex-specific variant, so it holds whatever the last bound row needed.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Only assigned by the context-only constructor, and only read when flag is above zero, so the
	 * two always go together.
	 */
	SharedPreferences tempsp;
	/**
	 * 0 means online-status mode and 1 means distance-and-time mode; getView tests flag>0.
	 */
	private int flag;
	public FriendsAdapter(Context context,List<PyUser> data) {
		this.list = data;
		this.context = context;
		flag=0;
	}
	/**
	 * The list is left null here, so getCount reports 0 until setDataList supplies data.
	 */
	public FriendsAdapter(Context context) {
		this.context = context;
		flag=1;
		tempsp=MyApplication.getApplication().sPreferences;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is cached in the tag so recycled views skip the findViewById lookups.
		if (view == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.friends_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.name= (TextView) view.findViewById(R.id.name);
			viewHolder.sex = (TextView) view.findViewById(R.id.sex);
			viewHolder.signature = (TextView) view.findViewById(R.id.signature);
			viewHolder.photo = (RoundImageView) view.findViewById(R.id.photo);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)view.getTag();
		}
		// Made visible on every bind, whichever mode is active.
		viewHolder.time.setVisibility(View.VISIBLE);
		if(flag>0)
		{
			// Coordinates are stored as strings and parsed here, with the given literals used when
			// no value is saved; the longitude key must match "logitude" exactly as written by
			// whatever stores it.
			Double from_lat = Double.valueOf(tempsp.getString("latitude", "35.247164"));
			Double to_lat = list.get(position).getLatitude().doubleValue();
			Double from_lng = Double.valueOf(tempsp.getString("logitude", "115.471619"));
			Double to_lng = list.get(position).getLongitude().doubleValue();
			// The text is the formatted distance, a space, then the elapsed-time string from
			// TimeUtil.
			String distanceAndTime = CommonUtil.formatDistanceBetween(from_lat, to_lat, from_lng, to_lng) +" ";
			distanceAndTime += TimeUtil.getTimeInterval(list.get(position).getModificationDate());
			viewHolder.time.setText(distanceAndTime);
		}else{
			// A login status above zero shows "在线" (online); zero or negative shows "不在线"
			// (offline).
			if(list.get(position).getLogin_statu() > 0)
				viewHolder.time.setText("在线");
			else
				viewHolder.time.setText("不在线");
		}
		// Concatenating with "" always yields a String, so a null name appears as the text "null".
		viewHolder.name.setText(list.get(position).getName()+"");
		// Only the exact string "0" maps to 女 (female); any other value, including null, maps to 男
		// (male), because "0".equals tolerates null.
		String sex = "0".equals(list.get(position).getSex()) ? "女" : "男";
		viewHolder.sex.setText(sex);
		String sign = list.get(position).getSign();
		// A null signature is cleared explicitly so a recycled row does not keep the previous
		// user's text.
		if (sign != null) {
			viewHolder.signature.setText(sign);
		} else {
			viewHolder.signature.setText("");
		}
		// Uses the same "0" test as the sex label, so the placeholder shown for an empty or failed
		// image URI matches the displayed sex.
		if ("0".equals(list.get(position).getSex())) {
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

		return view;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged themselves for the list to
	 * redraw.
	 */
	public void setDataList(List<PyUser> datalist) {
		list = datalist;
	}

	static class ViewHolder {
		TextView name;
		RoundImageView photo;
		TextView signature;
		TextView sex;
		TextView time;
	}
}
