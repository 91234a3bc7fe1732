/*
 * Click handler that only finishes the image chooser, which returns to the screen that started it.
 */
package com.ralvotro.multiphotopicker.view;

import android.view.View;
import android.view.View.OnClickListener;

class  ImageChooseCloseListener  implements OnClickListener {
	final ImageChooseActivity activity;


	ImageChooseCloseListener(ImageChooseActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	}
