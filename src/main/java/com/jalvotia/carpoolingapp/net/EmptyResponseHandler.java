/*
 * A response handler that ignores both outcomes, for requests whose reply nobody needs, such as
 * the logout notice that ServerApi sends.
 */
package com.jalvotia.carpoolingapp.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseHandler extends AsyncHttpResponseHandler{
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		//NO-OP
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// NO-OP
	}
}
