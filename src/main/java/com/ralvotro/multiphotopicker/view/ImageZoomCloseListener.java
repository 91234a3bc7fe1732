/*
 * Click handler that finishes the zoom screen and does nothing else.
 */
package com.ralvotro.multiphotopicker.view;

import android.view.View;
import android.view.View.OnClickListener;

class  ImageZoomCloseListener  implements OnClickListener {
	final ImageZoomActivity activity;


	ImageZoomCloseListener(ImageZoomActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	}
