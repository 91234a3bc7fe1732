/*
 * HTTP response handler for MyFriendsActivity: on success the response body is parsed with
 * fastjson into a JSONArray, and failures get no handling.
 */
package com.jalvotia.carpoolingapp.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.apache.http.Header;

class FriendsResponseHandler2 extends com.loopj.android.http.AsyncHttpResponseHandler {
	final MyFriendsActivity owner;

	FriendsResponseHandler2(MyFriendsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] response) {
		// The cast throws ClassCastException if the body's top level is not a JSON array; the
		// bytes are decoded with the platform default charset.
		JSONArray jsonArray = (JSONArray) JSON.parse(new String(response));
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

	}
}
