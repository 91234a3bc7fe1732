package com.jalvotia.carpoolingapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports each change of its size, which is how a screen learns that the
 * soft keyboard opened (the height shrinks) or closed. The listener gets the new width and height,
 * then the old ones.
 */
public class CustomRelativeLayout extends RelativeLayout {
	private ValueSelectedListener keyboardChangeListener;

	/**
	 * The same size report under the name the comment fragments implement.
	 */
	public interface KeyboardChangeListener extends ValueSelectedListener {
		void onKeyboardChange(int width, int height, int oldWidth, int oldHeight);

		@Override
		default void onValuesSelected(int width, int height, int oldWidth, int oldHeight) {
			onKeyboardChange(width, height, oldWidth, oldHeight);
		}
	}

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyboardChangeListener(ValueSelectedListener listener) {
		keyboardChangeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (keyboardChangeListener != null) {
			keyboardChangeListener.onValuesSelected(w, h, oldw, oldh);
		}
	}
}
