/*
 * Checks whether a saved route has expired. The reply is parsed into an ExpiryInfo and its expire
 * time is compared with now. If it has expired the activity resets its time view; otherwise it
 * applies the saved route. A null body or a failed request shows a toast, and the progress dialog
 * is closed before any of this.
 */
package com.jalvotia.carpoolingapp.activity;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.bean.ExpiryInfo;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

class TimeCheckHandler extends AsyncHttpResponseHandler {

    final GoRightNowActivity activity;

    TimeCheckHandler(GoRightNowActivity goRightNowActivity) {
        this.activity = goRightNowActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null) {
            Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
        }
        CommonUtil.dismissProgressDialog();
        Toast.makeText(this.activity, "操作失败,请检查网络连接!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody != null) {
            LogUtil.info("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
        }
        CommonUtil.dismissProgressDialog();
        if (responseBody != null) {
            // If parsing gives null, both branches are skipped and nothing is shown.
            ExpiryInfo expiryInfo = JSON.parseObject(new String(responseBody), ExpiryInfo.class);
            if (expiryInfo != null) {
                Date expireTime = expiryInfo.getExpireTime();
                Date now = new Date(System.currentTimeMillis());
                // Both times are formatted and parsed back with this pattern, which drops
                // milliseconds so the comparison works in whole seconds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strFormat = simpleDateFormat.format(now);
                String strFormat2 = simpleDateFormat.format(expireTime);
                try {
                    // Example: now 10:00:05.900 and expiry 10:00:05.200 both become 10:00:05, the
                    // difference is 0 and the route counts as expired. With expiry 10:00:06.000
                    // the difference is -1000 and the saved route is applied.
                    Date date = simpleDateFormat.parse(strFormat);
                    Date date2 = simpleDateFormat.parse(strFormat2);
                    // 已过期则重新选择时间，否则沿用原有路线信息
                    if (date.getTime() - date2.getTime() >= 0L) {
                        this.activity.initTimeView();
                    } else {
                        this.activity.applyRouteInfo(expiryInfo);
                    }
                } catch (ParseException e) {
                    // A parse failure leaves the screen as it is.
                    e.printStackTrace();
                }
            }
        } else {
            CommonUtil.showToast(this.activity, "操作失败！请检查网络连接");
        }
    }
}
