/*
 * Handles the server reply to a hometown update for ProvinceAndCitySelecterActivity. Every outcome
 * closes the shared progress dialog; a body of exactly "true" saves the hometown under the
 * "hometown" preference and sends 0x1001 to ProfileFragment's handler when it exists, any other
 * non-null body shows a failure toast, and a network failure shows a connection toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class HometownSaveResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final ProvinceAndCitySelecterActivity activity;

    private final String hometown;

    HometownSaveResponseHandler(ProvinceAndCitySelecterActivity activity,
                                String hometown) {
        super();
        this.activity = activity;
        this.hometown = hometown;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        CommonUtil.dismissProgressDialog();
        Toast.makeText(activity, "更新失败！请检查网络连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        CommonUtil.dismissProgressDialog();
        // A null body on success closes the dialog and does nothing else.
        if (responseBody != null) {
            if ("true".equals(new String(responseBody))) {
                SharedPreferences.Editor editor = MyApplication.getInstance().prefs
                        .edit();
                editor.putString("hometown", hometown);
                editor.commit();
                if (ProfileFragment.updateHandler != null)
                    ProfileFragment.updateHandler.sendEmptyMessage(0x1001);
            } else {
                Toast.makeText(activity, "提交失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
