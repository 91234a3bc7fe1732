/*
 * Handles one page of PyPyq items fetched for PersonalPyqActivity. A non-empty JSON array either
 * replaces the static pyqList and installs a fresh PyqListAdapter2 when page is 0, or is appended
 * to both pyqList and the current adapter for later pages; a network failure closes the dialog,
 * shows a toast and still calls onListLoaded.
 */
package com.jalvotia.carpoolingapp.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.jalvotia.carpoolingapp.adapter.PyqListAdapter2;
import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import java.util.List;

import org.apache.http.Header;

class PyqListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final PersonalPyqActivity activity;

    /**
     * Only compared with 0: zero replaces the list, anything else appends.
     */
    private final int page;

    PyqListResponseHandler(PersonalPyqActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        CommonUtil.dismissProgressDialog();
        CommonUtil.showToast(activity, "获取信息失败！请检查网络连接");
        activity.onListLoaded();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody != null) {
            // Any non-null body ends the loading state and closes the dialog before parsing. A
            // null body does nothing here.
            activity.onListLoaded();
            CommonUtil.dismissProgressDialog();
            try {
                List<PyPyq> pyqs = JSON.parseArray(new String(responseBody), PyPyq.class);
                // A null or empty array leaves the list and adapter untouched, so a page 0 with no
                // items keeps the old rows.
                if (pyqs != null && pyqs.size() > 0) {
                    if (page == 0) {
                        PersonalPyqActivity.pyqList.clear();
                        PersonalPyqActivity.pyqList.addAll(pyqs);
                        activity.pyqAdapter = new PyqListAdapter2(activity,
                                pyqs, activity.pyqListView, PersonalPyqActivity.handler);
                        activity.pyqListView.setAdapter(activity.pyqAdapter);
                    } else {
                        PersonalPyqActivity.pyqList.addAll(pyqs);
                        activity.pyqAdapter.appendItems(pyqs);
                        activity.pyqAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON gets the nothing-yet toast; the loading state and dialog were
                // already ended above.
                CommonUtil.showToast(activity, "还没有P友消息！");
            }
        }
    }
}
