package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.ToastUtil;

import org.apache.http.Header;

class ImageUploadResponseHandler extends AsyncHttpResponseHandler {
    private final ProgressDialog dialog;
    private final FragmentBottomTabPager pager;

    ImageUploadResponseHandler(FragmentBottomTabPager pager, ProgressDialog dialog){
        super();
        this.pager = pager;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body skips parsing, and the dialog is still dismissed and the success toast still
        // shown.
        if(responseBody != null){
            String json = new String(responseBody);
            if(json != null){
                JSONArray array = JSON.parseArray(json);
                System.out.println(array);
            }
        }
        dialog.setMessage("上传成功");
        dialog.dismiss();
        ToastUtil.show(pager, "上传成功");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        ToastUtil.show(pager, "上传失败");
        dialog.setMessage("上传失败");
        dialog.dismiss();
    }
}
