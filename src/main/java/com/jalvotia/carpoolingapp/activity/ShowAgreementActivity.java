/*
 * Sets up the agreement screen: inflates its layout, keeps the content view in a field, wires the
 * close button to a ShowAgreementCloseListener and hands loading to an AgreementLoader.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;

/**
 * Shows the user agreement (assets/agreement.txt), opened from the registration screen.
 */
public class ShowAgreementActivity extends Activity {
	TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_agreement);
		// Only works after setContentView; before it, findViewById finds nothing and returns null.
		contentView = (TextView) findViewById(R.id.contentView);
		findViewById(R.id.closeButton).setOnClickListener(
				new ShowAgreementCloseListener(this));
		// onCreate already runs on the UI thread, so the loader runs at once, after contentView
		// has been assigned.
		runOnUiThread(new AgreementLoader(this));
	}
}
