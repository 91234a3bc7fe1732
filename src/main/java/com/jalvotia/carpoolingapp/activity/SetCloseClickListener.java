/*
 * Click listener whose only action is to finish the settings activity it was built with.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class SetCloseClickListener implements View.OnClickListener {
	final SetActivity activity;
	SetCloseClickListener(SetActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
