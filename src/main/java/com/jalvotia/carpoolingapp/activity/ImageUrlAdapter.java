/*
 * Adapter that shows one album image for each entry of a JSON array of URLs. Each image is loaded
 * through the activity's imageLoader into a recycled or newly inflated album_item ImageView.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.jalvotia.carpoolingapp.R;

class ImageUrlAdapter extends BaseAdapter {
	
	final UserRoutesResponseHandler outer;
	private final JSONArray urls;
	
	ImageUrlAdapter(UserRoutesResponseHandler outer, JSONArray urls) {
		this.outer = outer;
		this.urls = urls;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// album_item's root must be an ImageView, since the inflated view is cast directly. A
			// recycled convertView is cast the same way.
			imageView = (ImageView) outer.activity.getLayoutInflater().inflate(
					R.layout.album_item, null);
		} else {
			imageView = (ImageView) convertView;
		}
		outer.activity.imageLoader.displayImage(
				urls.getString(position), imageView);

		return imageView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public int getCount() {
		return urls.size();
	}
}
