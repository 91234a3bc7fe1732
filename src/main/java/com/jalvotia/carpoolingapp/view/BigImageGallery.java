package com.jalvotia.carpoolingapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * @Description 大图的浏览滑动
 */
public class BigImageGallery extends Gallery{

	public BigImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BigImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BigImageGallery(Context context) {
		super(context);
	}

	/** 
     * 判断手势是否向右滑动
     */
    private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }
    
    /**
     * Turns every fling into one D-pad step, so the gallery moves one image per swipe instead of
     * scrolling by velocity. Returning true consumes the fling.
     */
    @Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		// A swipe to the right maps to DPAD_LEFT, which steps back to the previous image.
		if (isMovingRight(e1, e2)) {
			 keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			 keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
        onKeyDown(keyCode, null);
        return true;
 	}
}
