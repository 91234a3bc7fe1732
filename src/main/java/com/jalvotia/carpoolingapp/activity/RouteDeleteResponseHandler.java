/*
 * Handles the HTTP response for deleting a route in MyRouteDetailActivity. Only a body exactly
 * equal to true shows a success toast and closes the screen. Any other body does nothing, and
 * request failures show a failure toast.
 */
package com.jalvotia.carpoolingapp.activity;

import org.apache.http.Header;

import com.jalvotia.carpoolingapp.util.ToastUtil;

class RouteDeleteResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final MyRouteDetailActivity owner;

	RouteDeleteResponseHandler(MyRouteDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] response) {
		// The body is decoded with the platform default charset before the exact comparison.
		String result = new String(response);
		if ("true".equals(result)) {
			ToastUtil.show(owner, "删除成功");
			owner.finish();
		}
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		ToastUtil.show(owner, "删除失败");
	}
}
