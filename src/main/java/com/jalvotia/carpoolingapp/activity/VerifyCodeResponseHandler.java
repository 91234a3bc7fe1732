/*
 * Handles the reply to the code check started by SendCodeClickListener, closing the progress
 * dialog first. A null body or a failed request shows a network toast, and "false" shows a
 * wrong-code toast. Any other body switches the screen to step two with the reset-password title.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

class VerifyCodeResponseHandler extends AsyncHttpResponseHandler {
	VerifyCodeResponseHandler(ForgetPWDActivity forgetpasswordactivity) {
		super();
		activity = forgetpasswordactivity;
	}
	
	final ForgetPWDActivity activity;

    @Override
    public void onSuccess(int i, Header headers[], byte responseBody[]) {
        String body = responseBody == null ? null : new String(responseBody);
        LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++" + body);
        CommonUtil.dismissProgressDialog();
        if (body == null) {
            Toast.makeText(activity, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("false".equals(body)) {
            Toast.makeText(activity, "验证码错误！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // These three steps repeat ForgetPwdHandler's code-0 branch. The dialog there has
            // already been closed above.
            activity.titleText.setText(R.string.reset_password);
            activity.stepOneLayout.setVisibility(View.GONE);
            activity.stepTwoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int i, Header headers[], byte responseBody[], Throwable throwable) {
        CommonUtil.dismissProgressDialog();
        Toast.makeText(activity, "请检查网络连接！", Toast.LENGTH_SHORT).show();
    }
}
