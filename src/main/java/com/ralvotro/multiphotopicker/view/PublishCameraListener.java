/*
 * Photo-menu button that starts the camera through the publish screen's takePhoto and then closes
 * the menu; the shot is added in onActivityResult.
 */
package com.ralvotro.multiphotopicker.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class PublishCameraListener implements OnClickListener {

	final PublishActivity activity;
	private final PopupWindow popupWindow;
	

	PublishCameraListener(PublishActivity activity, PopupWindow popupWindow) {
		this.activity =activity;
		this.popupWindow=popupWindow;
	}

	@Override
	public void onClick(View v) {
		activity.takePhoto();
		popupWindow.dismiss();
	}

}
