/*
 * Handles taps on the compose grid. The cell just past the last picked image opens the photo
 * source menu; any other cell opens the zoom screen on that image.
 */
package com.ralvotro.multiphotopicker.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.Serializable;

class PublishGridClickListener implements OnItemClickListener {
	final PublishActivity activity;

	PublishGridClickListener(PublishActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With 3 images, positions 0 to 2 are images and position 3 opens the menu; the keyboard
		// is hidden first so it does not cover the bottom popup.
		if (position == activity.getImageCount()) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.gridView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			activity.showPhotoMenu(activity, activity.layout);
		} else {
			Intent zoomIntent = new Intent(activity, ImageZoomActivity.class);

			// The static picked list itself is handed over, along with the tapped index as the
			// starting page.
			zoomIntent.putExtra("image_list",
					(Serializable) activity.pickedImages);
			zoomIntent.putExtra("current_img_position", position);
			activity.startActivity(zoomIntent);
		}
	}

		}
