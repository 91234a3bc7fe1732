/*
 * A general dialog that inflates a layout chosen by the caller, sets its title view, and closes on
 * a rightward swipe. One flag both blocks the back key and turns off the swipe, and setItemOnClick
 * wires caller handlers to any button ids in the layout.
 */
package com.jalvotia.carpoolingapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;

public class PyDialog extends Dialog {
	private Context context;
	private int layoutID;
	private TextView titleView;
	private boolean ignoreBackKey = false;
	private float downX;
	private float downY;
	private static final int slideDistance = 50;
	private String title;

	public PyDialog(Context context, int layoutId, String title) {
		super(context, R.style.MyDialog);
		this.layoutID = layoutId;
		this.context = context;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutID);
		// The layout must contain a view with id dialog_title, otherwise init fails when it sets
		// the text.
		titleView = (TextView) findViewById(R.id.dialog_title);
		init();
	}

	private void init() {
		getWindow().setWindowAnimations(R.style.MyDialog_Anim);
		titleView.setText(title);
	}

	public void setItemOnClick(View.OnClickListener clickListener,
			int... btnIdArray) {
		if (btnIdArray != null && btnIdArray.length > 0) {
			for (int btnId : btnIdArray) {
				this.findViewById(btnId).setOnClickListener(clickListener);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key while the flag is set keeps the dialog open.
		if (ignoreBackKey && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The same flag also turns off swipe-to-dismiss.
		if (!ignoreBackKey) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A mostly horizontal swipe to the right closes the dialog
				if (!((event.getY() - downY) > slideDistance || (event.getY() - downY) < -slideDistance)
						&& (event.getX() - downX) > slideDistance) {
					// For example, a press at (10,100) released at (80,130) gives dy 30, within
					// ±50, and dx 70, over 50, so the dialog closes; a leftward swipe never closes
					// it.
					dismiss();
				}
				break;
			default:

				break;
			}
		}

		return super.onTouchEvent(event);
	}

	public boolean isIgnoreBackKey() {
		return ignoreBackKey;
	}

	public void setIgnoreBackKey(boolean ignoreBackKey) {
		this.ignoreBackKey = ignoreBackKey;
	}

}
