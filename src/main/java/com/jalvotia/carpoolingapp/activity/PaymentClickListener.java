/*
 * Handles the payment choice dialog, writing the chosen text both to payView and to form key
 * "pay_aa" before closing the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;

class PaymentClickListener implements View.OnClickListener {		
	final PublicRouteActivity activity;
	PaymentClickListener(PublicRouteActivity activity) {
		this.activity = activity;
	}		

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_discuss:
			activity.putFormParam("pay_aa", "电议");
			activity.payView.setText("电议");
			activity.dialog.dismiss();

			break;

		case R.id.pay_aa:
			// For the split option the amount comes from the paymentNumText field inside the
			// dialog's window, stored exactly as typed, even when empty.
			View view = activity.dialog.getWindow().findViewById(
					R.id.paymentNumText);
			TextView numText = (TextView) view;

			String payText = numText.getText().toString();
			activity.payView.setText(payText);
			activity.putFormParam("pay_aa", payText);
			activity.dialog.dismiss();
			break;
		}
	}
}
