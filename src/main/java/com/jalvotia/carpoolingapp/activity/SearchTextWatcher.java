/*
 * Shows the search screen's clear button while the input holds at least one character. When the
 * text is empty or null it hides the button but keeps its layout space; the other watcher
 * callbacks do nothing.
 */
package com.jalvotia.carpoolingapp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SercherOnlineActivity activity;
	SearchTextWatcher(SercherOnlineActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s!=null&&s.length()>0){
			activity.clearButton.setVisibility(View.VISIBLE);
		}else{
			activity.clearButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
