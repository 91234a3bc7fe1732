/*
 * Click handler for the free option: when freeRadio is checked it swaps the two backgrounds so
 * free looks selected, and it records pay_aa as 无偿.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;

class FirstTabClickListener implements View.OnClickListener {
	final NewPublishRouteActivity activity;
	private final int paddingHorizontal;
	private final int paddingVertical;

	FirstTabClickListener(NewPublishRouteActivity activity,
			int paddingHorizontal, int paddingVertical) {
		this.activity = activity;
		this.paddingHorizontal = paddingHorizontal;
		this.paddingVertical = paddingVertical;
	}

	@Override
    public void onClick(View v) {
    	if(this.activity.freeRadio.isChecked()){
	    	this.activity.aaRadio.setBackgroundResource(R.drawable.tab_pay_normal);
	    	// Padding is set again after each background change, because setBackgroundResource can
	    	// replace the view's padding with the drawable's own.
	    	this.activity.aaRadio.setPadding(paddingHorizontal, this.paddingVertical, paddingHorizontal, this.paddingVertical);
	    	this.activity.freeRadio.setBackgroundResource(R.drawable.tab_pay_checked);
	    	this.activity.freeRadio.setPadding(paddingHorizontal, this.paddingVertical, paddingHorizontal, this.paddingVertical);
	    	this.activity.putRouteParam("pay_aa", "无偿");
    	}
    }
}
