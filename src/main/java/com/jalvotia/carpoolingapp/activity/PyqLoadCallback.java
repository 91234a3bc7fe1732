/*
 * Parses the comment-feed response into one PyPyq with fastjson and passes it to showPyq. A null
 * body or a JSON parse error each raise a toast; an empty body does nothing.
 */
package com.jalvotia.carpoolingapp.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

/**
 * 朋友圈网络请求
 */
class PyqLoadCallback extends AsyncHttpResponseHandler {
	final NewNoticePyqActivity activity;

	PyqLoadCallback(NewNoticePyqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] data) {
		if (data != null) {
			String result = new String(data);
			if(result != null){
				try {
					// An empty body skips parsing and leaves the screen unchanged.
					if (result.length() > 0) {
						PyPyq pyq = JSON.parseObject(result, PyPyq.class);
						this.activity.showPyq(pyq);
					}
				} catch (JSONException jsone) {
					// Only fastjson's JSONException is caught here; the user sees a toast and no
					// data is shown.
					CommonUtil.showToast(this.activity.context, "数据解析失败！");
					
				}
			}
		} else {
			CommonUtil.showToast(this.activity.context, "网络不给力啊！");
		}
	}

	@Override
	public void onFailure(int arg0, Header[] arg1,
			byte[] arg2, Throwable arg3) {
		CommonUtil.showToast(this.activity, "回复失败！请检查网络连接");
	}

}
