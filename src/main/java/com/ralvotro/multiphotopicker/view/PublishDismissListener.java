/*
 * Photo-menu cancel button. It only dismisses the popup, leaving the picked images and the text as
 * they were.
 */
package com.ralvotro.multiphotopicker.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

  class PublishDismissListener  implements OnClickListener {

	final PublishActivity activity;
	private final PopupWindow popupWindow;

	PublishDismissListener(PublishActivity activity, PopupWindow popupWindow) {
		this.activity=activity;
		this.popupWindow=popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}

}
