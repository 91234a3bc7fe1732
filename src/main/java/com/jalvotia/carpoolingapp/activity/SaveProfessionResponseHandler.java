/*
 * HTTP callback for saving the profession string. Only a body of exactly "true" counts as success.
 * On success the string is stored in the app preferences under "profession", ProfileFragment is
 * sent message 4100 if its handler exists, and the career screen closes.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class SaveProfessionResponseHandler extends AsyncHttpResponseHandler {

    final EditCareerActivity activity;
    private final String profession;

    SaveProfessionResponseHandler(EditCareerActivity editCareerActivity, String s) {
        super();
        this.activity = editCareerActivity;
        this.profession = s;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        CommonUtil.dismissProgressDialog();
        // A null success body only dismisses the dialog, with no toast, and the screen stays open.
        if (null != responseBytes){
            if ("true".equals(new String(responseBytes))){
                SharedPreferences.Editor editor = MyApplication.getInstance().prefs.edit();
                editor.putString("profession", profession);
                // commit is synchronous, so the new profession is saved before ProfileFragment is
                // notified.
                editor.commit();
                if (null != ProfileFragment.updateHandler) {
                    ProfileFragment.updateHandler.sendEmptyMessage(4100);
                }
                activity.finish();
            }else{
                Toast.makeText(activity.context, "提交失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        CommonUtil.dismissProgressDialog();
        Toast.makeText(activity.context, "提交失败！请检查网络连接", Toast.LENGTH_SHORT).show();
    }
}
