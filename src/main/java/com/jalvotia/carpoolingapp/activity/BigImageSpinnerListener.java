/*
 * Keeps a BigImageActivity in step with its spinner: each selected position is folded into the
 * image array's range by modulo, then used to check the matching radio indicator and to store the
 * chosen image path and index on the activity.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

class BigImageSpinnerListener implements AdapterView.OnItemSelectedListener {
	final BigImageActivity owner;
	private final String[] selectedImages;
	private final RadioButton[] indicators;

	BigImageSpinnerListener(BigImageActivity bigImageActivity,
			String[] selectedImages2, RadioButton[] indicators) {
		this.owner = bigImageActivity;
		this.selectedImages = selectedImages2;
		this.indicators = indicators;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Indicators are only touched for 2 to 14 images; e.g. with 3 images, spinner position 7
		// maps to index 1.
		if (selectedImages.length > 1 && selectedImages.length < 15)
			indicators[position % selectedImages.length].setChecked(true);
		owner.currentPath = selectedImages[position % selectedImages.length];
		owner.selectedPosition = position % selectedImages.length;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
