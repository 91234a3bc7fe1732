/*
 * Runnable that reads the bundled agreement.txt text through AssetUtil and shows it in the
 * agreement activity's content view.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.util.AssetUtil;

class AgreementLoader implements Runnable {
	final ShowAgreementActivity activity;
	AgreementLoader(ShowAgreementActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		final String text = AssetUtil.readText(activity, "agreement.txt");
		activity.contentView.setText(text);
	}
}
