/*
 * Lists published routes from a JSON array whose elements are themselves positional arrays:
 * publisher, image url, time, weekdays, mode, way, empty seats, price and remark. Each row shows
 * start and end, publisher, price and an avatar loaded through ImageLoader. A tap opens
 * RouteDetailActivity with that row's array.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;

public class RouteAdapter extends BaseAdapter {
	
	Activity activity;
	private JSONArray routes;
	private DisplayImageOptions displayOptions;
	
	
	public RouteAdapter(Activity activity,JSONArray routes){
		this.activity=activity;
        this.routes=routes;
		displayOptions=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}
	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int position) {
		return routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every element must be a JSONArray with at least nine entries, or the cast or index
		// access fails.
		JSONArray array=(JSONArray) routes.get(position);
		String publisher=array.getString(0);
		String img=array.getString(1);
		String time=array.getString(2);
		String weekdays=array.getString(3);
		String mode=array.getString(4);
		String way=array.getString(5);
		String emptySeats=array.getString(6);
		String price=array.getString(7);
		String remark=array.getString(8);
		// The way string must contain a comma. With "A,B" the start is "A" and the end is "B",
		// while a string without a comma makes ways[1] throw.
		String ways[]=way.split(",");
		String start=ways[0];
		String end=ways[1];
		
		RouteViewHolder holder=null;
		// The holder is filled only for new rows. The tag is set further down for both branches,
		// so recycled rows find it.
		if(convertView==null){
			convertView=LayoutInflater.from(activity).inflate(R.layout.route_item, null);
			holder=new RouteViewHolder();
			holder.image=(ImageView) convertView.findViewById(R.id.publisher_image);
			holder.startText=(TextView) convertView.findViewById(R.id.start_text);
			holder.endText=(TextView) convertView.findViewById(R.id.end_text);
			holder.publisherText=(TextView) convertView.findViewById(R.id.nickname);
			holder.priceText=(TextView) convertView.findViewById(R.id.price_text);
			
		}else{
			holder=(RouteViewHolder) convertView.getTag();
		}
		holder.startText.setText(Html.fromHtml("<font color='#00cc00'>起点:</font>"+start));
		holder.endText.setText(Html.fromHtml("<font color='#cc0000'>终点:</font>"+end));
		holder.publisherText.setText("发布者:"+publisher);
		// The literal "电议" is shown unchanged, and any other value is wrapped in a currency prefix
		// and suffix.
		holder.priceText.setText("电议".equals(price) ?"电议":"￥"+price+"元");
		// ImageLoader loads asynchronously and caches in memory and on disk per displayOptions.
		ImageLoader.getInstance().displayImage(img, holder.image, displayOptions);
		
		convertView.setTag(holder);
		// The listener is replaced on each bind so a recycled row opens the route it currently
		// shows.
		convertView.setOnClickListener(new RouteClickListener(this, array));
		return convertView;
	}
	
	
}
