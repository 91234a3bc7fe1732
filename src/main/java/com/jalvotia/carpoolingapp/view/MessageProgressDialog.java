/*
 * Progress dialog that replaces the stock content with its own layout and shows the constructor's
 * message in that layout's text view.
 */
package com.jalvotia.carpoolingapp.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;

public class MessageProgressDialog extends ProgressDialog {

	private TextView messageView;
	private String message;
	
	public MessageProgressDialog(Context context, String message) {
		super(context, R.style.Theme_MyDialog);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_progress_dialog);
		messageView = (TextView)findViewById(R.id.tv_loading_msg);
		// The text comes only from the constructor and is applied when the dialog first builds its
		// view.
		messageView.setText(message);
	}
}
