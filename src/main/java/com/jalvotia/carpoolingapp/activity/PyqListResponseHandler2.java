/*
 * Handles the server's answer to a PyqActivity list load and fills one of its two lists. With
 * beanMode true the body is a JSON array of positional arrays, turned into PyqLocationHolder items
 * for carpoolPosts and firstListView; otherwise it is a JSON array of PyPyq objects for pyqPosts
 * and secondListView. An offset of 0 replaces the list and builds a new adapter, and any other
 * offset appends to both the static list and the existing adapter. PyqMessageHandler2 and
 * ReplySubmitListener index the static lists by row, so they must stay in step with the adapters'
 * items.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.adapter.PyqListAdapter;
import com.jalvotia.carpoolingapp.adapter.PyqListAdapter2;
import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;
import com.jalvotia.carpoolingapp.bean.PyqLocationHolder;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

class PyqListResponseHandler2 extends AsyncHttpResponseHandler {
    final PyqActivity activity;
    /**
     * True selects the carpool list and the positional array format; false selects the PyPyq list.
     */
    private final boolean beanMode;
    /**
     * Paging offset the request was made with; 0 means a fresh first page.
     */
    private final int offset;

    PyqListResponseHandler2(PyqActivity pypyqactivity, boolean flag, int i) {

        activity = pypyqactivity;
        beanMode = flag;
        offset = i;
    }

    /********************
     * 获取信息失败返回操作
     ***************************/
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        // On a network failure the loading dialog closes, the user is asked to check the
        // connection and refreshLists runs; the lists keep what they held.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
        CommonUtil.showToast(
                activity,
                "获取信息失败！请检查网络连接");
        activity.refreshLists();
    }

    /*
    获取信息返回操作*/
    @Override
    public void onSuccess(int code, Header[] header, byte[] data) {
        // A null body does nothing at all, not even closing the loading dialog.
        if (data != null) {
            activity.refreshLists();
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.cancel();
            }
            if (beanMode) {
                try {
                    // Each element is read as an Object[] and its fields are taken by fixed index
                    // below, so the server's column order is a precondition.
                    List<Object[]> result = JSONArray.parseArray(
                            new String(data), Object[].class);
                    if (result != null && result.size() >= 1) {
                        final ArrayList<PyqLocationHolder> posts = new ArrayList<>();
                        for (final Object[] item: result) {

                            PyPyq pyq_item = new PyPyq();
                            // Index map: 0 id, 1 issuer tel, 2 sex, 3 nickname, 4 address, 5
                            // publish time, 6 images, 7 flag, 8 message, 9 latitude, 10 longitude,
                            // 11 icon, 12 zan, 13 zan users, 14 distance, 15 replies as a JSON
                            // array, 16 age layer.
                            pyq_item.setId((Integer) item[0]);
                            pyq_item.setAddress((String) item[4]);
                            pyq_item.setFlag((Integer) item[7]);
                            pyq_item.setImages((String) item[6]);
                            pyq_item.setIssuertel((String) item[1]);
                            // Going through a string accepts whatever Number type the parser
                            // produced, so an integer 30 and a decimal 30.5 both become Doubles.
                            pyq_item.setLatitude(Double.valueOf("" + item[9]));
                            pyq_item.setLongtitude(Double.valueOf("" + item[10]));
                            pyq_item.setMessage((String) item[8]);
                            pyq_item.setNickname((String) item[3]);
                            pyq_item.setSex((Integer) item[2]);
                            pyq_item.setIcon((String) item[11]);
                            pyq_item.setZan((Integer) item[12]);
                            pyq_item.setZan_users((String) item[13]);
                            // Index 5 must hold a Long of epoch milliseconds for the Date
                            // constructor.
                            pyq_item.setPublishtime(new Date((Long) item[5]));

                            //评论
                            pyq_item.setReplyList(JSON.parseArray(((JSONArray) item[15])
                                    .toJSONString(), PyPyqReply2.class));

                            pyq_item.setAgelayer((Integer) item[16]);
                            final PyqLocationHolder holder = new PyqLocationHolder();
                            holder.setPyq(pyq_item);
                            // Distance is kept on the holder rather than the post, read from index
                            // 14 the same way as the coordinates.
                            holder.setDistance(Double.valueOf("" + item[14]));
                            posts.add(holder);
                        }

                        // Offset 0 replaces carpoolPosts and swaps in a new adapter built on this
                        // page's list; later pages append to both carpoolPosts and the adapter, so
                        // row indexes in the two line up.
                        if (offset == 0) {
                            PyqActivity.carpoolPosts.clear();
                            PyqActivity.carpoolPosts.addAll(posts);
                            activity.carpoolAdapter = new PyqListAdapter(
                                    activity, posts, activity.firstListView,
                                    PyqActivity.messageHandler);
                            activity.firstListView
                                    .setAdapter(activity.carpoolAdapter);
                        } else {
                            PyqActivity.carpoolPosts.addAll(posts);
                            activity.carpoolAdapter.appendItems(posts);
                            activity.carpoolAdapter.notifyDataSetChanged();
                        }

                        // The notice badge shows only when the activity was started with a
                        // positive "number" extra and the notices have not been opened since;
                        // PyqMessageHandler2 case 4099 sets openedNotices back to false.
                        if (activity.getIntent().getIntExtra("number", 0) > 0
                                && !activity.openedNotices) {
                            activity.noticeBadge.setVisibility(View.VISIBLE);
                        } else {
                            activity.noticeBadge.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page clears the list only at offset 0; an empty later page
                        // leaves the loaded items as they are.
                        activity.refreshLists();
                        if (offset == 0) {
                            PyqActivity.carpoolPosts.clear();
                            if (activity.carpoolAdapter != null) {
                                activity.carpoolAdapter.clearItems();
                                activity.carpoolAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed or non-array JSON shows the no-messages toast and leaves the lists
                    // untouched.
                    CommonUtil.showToast(activity,
                            "还没有P友消息！");
                }
            } else {
                try {
                    // The second list takes whole PyPyq objects by field name, with no positional
                    // mapping.
                    List<PyPyq> pyPyqBeans = JSON.parseArray(new String(data),
                            PyPyq.class);
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.cancel();
                    }
                    if (pyPyqBeans != null && pyPyqBeans.size() > 0) {
                        // Same replace-or-append rule as the first list, applied to pyqPosts and
                        // pyqAdapter.
                        if (offset == 0) {
                            PyqActivity.pyqPosts.clear();
                            PyqActivity.pyqPosts.addAll(pyPyqBeans);
                            activity.pyqAdapter = new PyqListAdapter2(
                                    activity, pyPyqBeans,
                                    activity.secondListView,
                                    PyqActivity.messageHandler);
                            activity.secondListView
                                    .setAdapter(activity.pyqAdapter);
                        } else {
                            PyqActivity.pyqPosts.addAll(pyPyqBeans);
                            activity.pyqAdapter.appendItems(pyPyqBeans);
                            activity.pyqAdapter.notifyDataSetChanged();
                        }
                        activity.refreshLists();
                        activity.refreshLists();
                    } else {
                        // An empty later page changes nothing; an empty first page clears pyqPosts
                        // and the adapter.
                        if (offset == 0) {
                            activity.refreshLists();
                            PyqActivity.pyqPosts.clear();
                            if (activity.pyqAdapter != null) {
                                activity.pyqAdapter.clearItems();
                                activity.pyqAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    CommonUtil.showToast(activity,
                            "还没有P友消息！");
                }
            }
        }
    }
}
