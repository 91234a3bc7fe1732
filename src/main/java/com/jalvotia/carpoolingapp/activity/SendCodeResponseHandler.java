/*
 * Handles the reply to a verification-code request. It closes the progress dialog and picks a
 * toast from the body: null reports a network failure, "false" says the number is not registered,
 * "4082" shows a limit of five code requests per day, and any other body says the code will arrive
 * by SMS.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

class SendCodeResponseHandler extends AsyncHttpResponseHandler {
	SendCodeResponseHandler(ForgetPWDActivity forgetpasswordactivity) {
		super();
		activity = forgetpasswordactivity;
	}
	
	final ForgetPWDActivity activity;

    @Override
    public void onSuccess(int i, Header headers[], byte responseBody[]) {
        // The response bytes are decoded with the platform's default charset.
        String body = responseBody == null ? null : new String(responseBody);
        LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++" + body);
        CommonUtil.dismissProgressDialog();
        if (body == null) {
            Toast.makeText(activity, "修改密码失败!请检查网络连接", Toast.LENGTH_SHORT)
                    .show();
        } else if ("false".equals(body)) {
            Toast.makeText(activity, "此号码还未注册P友！", Toast.LENGTH_SHORT)
                    .show();
        } else if ("4082".equals(body)) {
            Toast.makeText(activity, "一个手机号最多一天请求五次验证码！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The literal 0 passed here equals Toast.LENGTH_SHORT.
            Toast
                    .makeText(activity, "稍后验证码将以短信的形式发送到您手机上",
                            0).show();
        }
    }

    @Override
    public void onFailure(int i, Header headers[], byte responseBody[], Throwable throwable) {
        CommonUtil.dismissProgressDialog();
        Toast.makeText(activity, "修改密码失败!请检查网络连接", Toast.LENGTH_SHORT)
                .show();
    }
}
