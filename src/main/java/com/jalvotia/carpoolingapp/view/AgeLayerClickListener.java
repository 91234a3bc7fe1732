/*
 * Handles the age dialog's two buttons: OK reads the wheel's current index, passes it to
 * saveAgeLayer and closes the dialog, while Cancel only closes it.
 */
package com.jalvotia.carpoolingapp.view;

import android.view.View;

import com.jalvotia.carpoolingapp.R;

class AgeLayerClickListener implements View.OnClickListener{

	final AgeLayerDialog dialog;
	
	AgeLayerClickListener(AgeLayerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			int currentItem = dialog.wheelView.getCurrentItem();
			dialog.saveAgeLayer(currentItem);
			dialog.dismiss(); 
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		}
	}
}
