package com.jalvotia.carpoolingapp.activity;

import android.view.View;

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
	    	this.activity.aaRadio.setBackgroundResource(2130837699);
	    	this.activity.aaRadio.setPadding(paddingHorizontal, this.paddingVertical, paddingHorizontal, this.paddingVertical);
	    	this.activity.freeRadio.setBackgroundResource(2130837711);
	    	this.activity.freeRadio.setPadding(paddingHorizontal, this.paddingVertical, paddingHorizontal, this.paddingVertical);
	    	this.activity.putRouteParam("pay_aa", "无偿");
    	}
    }
}
