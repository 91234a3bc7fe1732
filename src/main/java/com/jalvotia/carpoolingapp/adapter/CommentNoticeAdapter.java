/*
 * Lists comment notices, each row showing either the comment or the latest reply on it, the avatar
 * with a gender placeholder, and a time label. Data comes from the constructor or setData, and the
 * adapter stays empty while no list is set.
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
import com.jalvotia.carpoolingapp.bean.PyDiscuss;
import com.jalvotia.carpoolingapp.bean.RouteInfo;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.Calendar;
import java.util.List;

public class CommentNoticeAdapter extends BaseAdapter {

	private Context context;
	private List<PyDiscuss> list;
	DisplayImageOptions options;
	public CommentNoticeAdapter(Context context, List<PyDiscuss> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Leaves list null, so getCount reports 0 until setData supplies data.
	 */
	public CommentNoticeAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Does not notify, so the caller must refresh the view.
	 */
	public void setData(List<PyDiscuss> data) {
		this.list = data;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){ 
			convertView=LayoutInflater.from(context).inflate(R.layout.item_msg_pyq, null);
			viewHolder=new ViewHolder();

			viewHolder.name=(TextView) convertView.findViewById(R.id.name);
			viewHolder.photo =(RoundImageView) convertView.findViewById(R.id.photo);
			viewHolder.time=(TextView) convertView.findViewById(R.id.time);
			viewHolder.message=(TextView) convertView.findViewById(R.id.message);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// A negative subposition means the notice is for the comment itself. Otherwise the last
		// element of the reply list is shown, falling back to the comment when that list is empty,
		// so the reply list must be non-null in that branch.
		if(list.get(position).getSubposition() < 0 ){
			viewHolder.message.setText(list.get(position).getContent());
			viewHolder.name.setText((list.get(position).getNickname())+"");
		}else{
			int size = list.get(position).getReplyList().size();
			if(size == 0){
				viewHolder.message.setText(list.get(position).getContent());
				viewHolder.name.setText((list.get(position).getNickname())+"");
			}else if(size > 0){
				
				RouteInfo tempreply = list.get(position).getReplyList().get(size-1);
				viewHolder.message.setText(tempreply.getContent());
				viewHolder.name.setText(tempreply.getFrom_name());
			}
		}

		// The placeholder follows the comment's sex even when the row shows a reply's sender, and
		// "0" picks the girl image.
		if("0".equals(list.get(position).getSex())){
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageForEmptyUri(R.drawable.girl)
			.showImageOnFail(R.drawable.girl)
			.build();
		}else{
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageForEmptyUri(R.drawable.man)
			.showImageOnFail(R.drawable.man)
			.build();
		}

		ImageLoader.getInstance().displayImage(list.get(position).getIcon(), viewHolder.photo,options);
		// The label is the device's current time at binding, not the notice's time, with no zero
		// padding, so 9:05 shows as 9时5分.
		Calendar ca = Calendar.getInstance();
		int h = ca.get(Calendar.HOUR_OF_DAY);
		int M = ca.get(Calendar.MINUTE);
		viewHolder.time.setText(h+"时"+M+"分");
		return convertView;
	}

	static class ViewHolder{
		TextView name,time,message;
		RoundImageView photo;
	}
}
