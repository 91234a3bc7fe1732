/*
 * Fills the route list from the server reply. The body is parsed as a JSON array into the
 * activity's routes, wrapped in a new RouteAdapter and set on the list view. A null parse result
 * shows a no-routes toast, and an HTTP failure shows a network toast.
 */
package com.jalvotia.carpoolingapp.activity;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.adapter.RouteAdapter;
import com.jalvotia.carpoolingapp.util.ToastUtil;

import org.apache.http.Header;

class RouteListResponseHandler extends AsyncHttpResponseHandler {
	final RouteListActivity activity;
	
	RouteListResponseHandler(RouteListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String responseString=new String(response);
		activity.routes=JSON.parseArray(responseString);
		if (activity.routes!=null) {
			activity.routeAdapter=new RouteAdapter(activity,activity.routes);
			activity.routeListView.setAdapter(activity.routeAdapter);
		}
		else{
        	ToastUtil.show(activity, "暂无路线请求");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
			Throwable e) {
		ToastUtil.show(activity, "查询路线失败,请检查网络连接");
	}
}
