/*
 * Opens RouteDetailActivity for one route row, passing the row's positional array as a JSON string
 * in the "params" extra.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.jalvotia.carpoolingapp.activity.RouteDetailActivity;

class RouteClickListener implements View.OnClickListener {
	final RouteAdapter adapter;
	private final JSONArray route;
	RouteClickListener(RouteAdapter adapter, JSONArray route) {
		this.adapter = adapter;
		this.route=route;
	}

	@Override
	public void onClick(View v)
	{
	    // The activity comes from the owning RouteAdapter.
	    Intent intent = new Intent(adapter.activity, RouteDetailActivity.class);
	    intent.putExtra("params", route.toJSONString());
	    adapter.activity.startActivity(intent);
	}

}
