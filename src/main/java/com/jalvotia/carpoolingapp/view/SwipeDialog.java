/*
 * Dialog that inflates a given layout, writes the message into its title view with a pop-in
 * animation, and closes on a rightward swipe. setDismissLocked turns off both the swipe and the
 * back key.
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

/**
 * 能支持关闭， 遮罩的dialog
 * 
 */
public class SwipeDialog extends Dialog {
	private int layoutId;
	private float touchDownX;
	private float touchDownY;
	private boolean dismissLocked = false;
	private Context context;
	private String message;
	private TextView messageView;

	public SwipeDialog(Context context, int theme, int resLayout, String message) {
		super(context, theme);
		this.layoutId = resLayout;
		this.context = context;
		this.message = message;
	}

	/**
	 * Uses the zero-margin dialog style when no theme is given.
	 */
	public SwipeDialog(final Context context, int resLayout, String message) {
		super(context, R.style.dialog_zero_margin);
		this.layoutId = resLayout;
		this.context = context;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		// The layout must contain a TextView with id title, because applyContent writes the
		// message into it straight away.
		messageView = (TextView) findViewById(R.id.title);
		applyContent();
	}

	private void applyContent() {
		getWindow().setWindowAnimations(R.style.pop_in_window_anim);
		messageView.setText(message);
	}

	/**
	 * 增加点击事件
	 * 
	 * @param onClickListener
	 * @param ids
	 */
	public void setClickListeners(View.OnClickListener onClickListener, int... ids) {
		if (null != ids && ids.length > 0) {
			for (int id : ids) {
				findViewById(id).setOnClickListener(onClickListener);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back while locked, so it never reaches the default handling that
		// would cancel the dialog.
		if (dismissLocked && keyCode == android.view.KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * 关闭从左侧滑动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dismissLocked) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A swipe counts only if vertical travel stays within 50 pixels either way and
				// rightward travel exceeds 50. Down at (100,200) and up at (170,220) dismisses the
				// dialog; up at (170,260) does nothing.
				if (event.getY() - touchDownY > 50)
					;
				else if (event.getY() - touchDownY < -50)
					;
				else {
					if (event.getX() - touchDownX > 50)
						dismiss();
				}
				break;
			}
		}

		// Dialog's own handling still receives every event, including the one that dismissed it.
		return super.onTouchEvent(event);
	}

	/**
	 * if true, user cann't dismiss this dialog
	 * 
	 * @param isLocked
	 */
	public void setDismissLocked(boolean isLocked) {
		this.dismissLocked = isLocked;
	}

}
