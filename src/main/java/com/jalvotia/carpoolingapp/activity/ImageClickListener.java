/*
 * Opens BigImageActivity when an album item is tapped. It passes every URL as a String array under
 * "urls" and the tapped position under "currIndex".
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;

class ImageClickListener implements AdapterView.OnItemClickListener {
	
	final UserRoutesResponseHandler outer;
	private final JSONArray urls;
	
	ImageClickListener(UserRoutesResponseHandler outer, JSONArray urls) {
		this.outer = outer;
		this.urls = urls;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(outer.activity,
				BigImageActivity.class);
		// toArray into a String[] requires each JSON element to be a String.
		String[] strs = new String[urls.size()];
		intent.putExtra("urls", urls.toArray(strs));
		intent.putExtra("currIndex", position);
		outer.activity.startActivity(intent);
	}
}
