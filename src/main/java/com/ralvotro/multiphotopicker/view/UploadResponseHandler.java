/*
 * Handles the reply to the image chooser's upload. On success it shows a toast, dismisses the
 * progress dialog and finishes the chooser. On failure it shows a toast and dismisses the dialog
 * but leaves the chooser open.
 */
package com.ralvotro.multiphotopicker.view;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.ToastUtil;

import org.apache.http.Header;

class  UploadResponseHandler  extends AsyncHttpResponseHandler {
final ImageChooseActivity activity;
private final ProgressDialog dialog;


UploadResponseHandler(ImageChooseActivity activity,
		  ProgressDialog dialog) {
	 this.activity=activity;
	 this.dialog=dialog;
}

		@Override
public		  void  onSuccess(int statusCode, Header[] headers, byte[] arg2) {

	     
			           if (arg2 != null) {
			                String msg = new String(arg2);
			                if (msg != null) {

			                     // A non-null body is parsed as a JSON array; if that throws, the
			                     // toast, the dismissal and the finish below do not run.
			                     JSON.parseArray(msg);
			                }
			           }
			          
			           ToastUtil.showToast(activity, "上传成功");
			          dialog.setMessage("上传成功");
			           dialog.dismiss();
			           activity.finish();
			      }


@Override
	  public  void  onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		ToastUtil.showToast(activity, "上传失败");
	         dialog.setMessage("上传失败");
		     dialog.dismiss();
	       }

   }
