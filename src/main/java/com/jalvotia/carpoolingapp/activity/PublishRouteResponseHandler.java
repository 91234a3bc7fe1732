/*
 * Receives the reply to a route publish request. On success it shows a toast, saves the route as
 * ContentValues into the local "route" table and closes the dialog. On failure it prints the
 * error, shows a network message and closes the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.bean.RouteRecord;
import com.jalvotia.carpoolingapp.util.ToastUtil;

import org.apache.http.Header;

class PublishRouteResponseHandler extends AsyncHttpResponseHandler {
	final PublicRouteActivity activity;
	private final ProgressDialog dialog;
	private final RouteRecord route;

	PublishRouteResponseHandler(PublicRouteActivity activity, ProgressDialog dialog, RouteRecord route) {
		this.activity=activity;
		this.dialog=dialog;
		this.route=route;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bs) {
		// The response body is not read; reaching onSuccess alone counts as published.
		ToastUtil.showToast(activity, "发布成功");
		dialog.setTitle("正在保存");
		activity.regionDb.insert("route", route.toContentValues());
		dialog.dismiss();
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bs,
			Throwable e) {
		e.printStackTrace();
		ToastUtil.showToast(activity, "发布失败,请检查网路连接...");
		dialog.dismiss();
	}
}
