/*
 * Click handler for the paid option. It marks aaRadio selected and freeRadio unselected, sets both
 * paddings again and opens the payment dialog, where PayDialogClickListener sets pay_aa. Unlike
 * the free option, it checks nothing first and stores no parameter.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;

class SecondTabClickListener implements View.OnClickListener {
	final NewPublishRouteActivity activity;
	private final int paddingHorizontal;
	private final int paddingVertical;

	SecondTabClickListener(NewPublishRouteActivity activity,
			int paddingHorizontal, int paddingVertical) {
		this.activity = activity;
		this.paddingHorizontal = paddingHorizontal;
		this.paddingVertical = paddingVertical;
	}

	@Override
	public void onClick(View v) {
    	this.activity.aaRadio.setBackgroundResource(R.drawable.tab_pay_checked);
    	this.activity.freeRadio.setBackgroundResource(R.drawable.tab_pay_normal);
    	this.activity.freeRadio.setPadding(paddingHorizontal, this.paddingVertical, paddingHorizontal, this.paddingVertical);
    	this.activity.aaRadio.setPadding(paddingHorizontal, this.paddingVertical, paddingHorizontal, this.paddingVertical);
    	this.activity.showPaymentDialog();
    }
}
