/*
 * Checks and sends a post. The draft is cleared and the button disabled up front; the message is
 * then prefixed with a red bold tag and encoded, and submitPost sends it together with the stored
 * phone number.
 */
package com.ralvotro.multiphotopicker.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.MessageCodec;

  class PublishSubmitListener  implements OnClickListener {

	final PublishActivity activity;

	PublishSubmitListener(PublishActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearDraft();
		// The button stays disabled until PublishResponseHandler or the empty-input branch below
		// enables it, which blocks double sends.
		activity.postBtn.setEnabled(false);
		String contentMessage = activity.contentEt.getText().toString();
		
		CommonUtil.showToast(activity, contentMessage);
		
		// Text or at least one image is enough; with images only, the message sent is just the
		// prefix.
		if ((contentMessage != null && contentMessage.length() > 0)
				|| activity.pickedImages.size() > 0) {
			contentMessage = activity.formatRedBold("【悄悄话】")
					+ contentMessage;
			
			String mContent = new String(
					MessageCodec.encode(contentMessage.getBytes()));

			String userTel = MyApplication.getInstance().prefs.getString("usertel", "");
			activity.submitPost(userTel, 1, "菏泽市", "不告诉你",
					mContent);
			
			CommonUtil.showToast(activity, "正在上传！");
			
		} else {
			activity.postBtn.setEnabled(true);
			Toast.makeText(activity, "您发送的信息不能为空！",
					Toast.LENGTH_SHORT).show();
		}
	}

}
