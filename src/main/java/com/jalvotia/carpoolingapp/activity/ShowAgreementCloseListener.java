/*
 * Click listener whose only action is to finish the agreement activity, closing the agreement
 * screen.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ShowAgreementCloseListener implements View.OnClickListener {
	final ShowAgreementActivity activity;
	ShowAgreementCloseListener(ShowAgreementActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
