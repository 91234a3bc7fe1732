/*
 * Opens the album chooser from the photo menu, then closes the menu. The chooser carries the
 * allowance on to the image chooser as can_add_image_size.
 */
package com.ralvotro.multiphotopicker.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

 class PublishAlbumListener   implements OnClickListener {


	final PublishActivity activity;
	private final PopupWindow popupWindow;

	PublishAlbumListener(PublishActivity activity, PopupWindow popupWindow) {
		this.activity =activity;
		this.popupWindow=popupWindow;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
		// 传入还可添加的图片数量，以便在图片选择界面进行限制
		intent.putExtra("can_add_image_size", activity.getRemainingCount());
		activity.startActivity(intent);
		popupWindow.dismiss();
	}

	}
