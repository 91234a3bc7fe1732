/*
 * Fills the user detail screen's album gallery from a JSON array reply, using adapters built from
 * this handler and the array. An empty or null array hides the gallery, while a null body or an
 * HTTP failure changes nothing.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UserRoutesResponseHandler extends AsyncHttpResponseHandler {
	final UserDetailInfoActivity activity;
	UserRoutesResponseHandler(UserDetailInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		if (response != null) {
			JSONArray array = JSON.parseArray(new String(response));
			if (array != null && array.size() > 0) {
				activity.albumGallery.setAdapter(new ImageUrlAdapter(this,array));
				// Starts the gallery in the middle: with 5 items, 5 / 2 selects index 2.
				activity.albumGallery.setSelection(array.size() / 2);
				activity.albumGallery.setOnItemClickListener(new ImageClickListener(this,array));
			} else {
				activity.albumGallery.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
	}
}
