/*
 * Handles the server reply to a profile update from NewuserCompleteActivity. Any non-null body
 * other than "false" counts as success: nickname, sign and gender from the screen are saved with
 * the body stored as "icon", ProfileFragment's handler gets message 0, and the activity finishes.
 * A "false" or null body, or a network failure, shows a toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class UpdateProfileResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final NewuserCompleteActivity activity;

    UpdateProfileResponseHandler(NewuserCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        CommonUtil.dismissProgressDialog();
        Toast.makeText(activity, "更新失败!请检查网络连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        CommonUtil.dismissProgressDialog();
        if (responseBody != null && !"false".equals(new String(responseBody))) {
            SharedPreferences.Editor editor = activity.app.prefs.edit();
            editor.putString("usernickname", activity.nicknameEdit.getText().toString());
            editor.putString("sign", activity.signText.getText().toString());
            // gender is a static field of NewuserCompleteActivity, read when the response arrives.
            editor.putInt("xb", NewuserCompleteActivity.gender);
            editor.putString("icon", new String(responseBody));
            editor.commit();
            ProfileFragment.updateHandler.sendEmptyMessage(0);
            activity.finish();
        } else {
            CommonUtil.showToast(activity, "更新失败！请检查网络连接");
        }
    }
}
