/*
 * HTTP response handler for MapService whose success and failure callbacks both return at once, so
 * the responses of the requests it is attached to are discarded.
 */
package com.jalvotia.carpoolingapp.activity;

import org.apache.http.Header;

class MapRequestHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final MapService owner;

	MapRequestHandler(MapService mapService) {
		this.owner = mapService;
	}

	@Override
	public void onSuccess(int index, Header[] header, byte[] response) {
		return;
	}

	@Override
	public void onFailure(int code, Header[] header, byte[] response,
			Throwable error) {
		return;
	}
}
