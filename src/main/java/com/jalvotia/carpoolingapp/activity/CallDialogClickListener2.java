/*
 * Click handler for the buttons of a swipe dialog on the route detail screen. The cancel button
 * only closes the dialog; any other id closes it and starts a phone call to the route issuer's
 * number.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.SwipeDialog;

class CallDialogClickListener2 implements android.view.View.OnClickListener {

	final SimilarityRouteDetailActivity activity;
	private final SwipeDialog dialog;
	CallDialogClickListener2(SimilarityRouteDetailActivity activity,SwipeDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			dialog.dismiss();
			break;
		default:
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + activity.issuerTel));
			activity.startActivity(intent);
		}
	}
	
}
