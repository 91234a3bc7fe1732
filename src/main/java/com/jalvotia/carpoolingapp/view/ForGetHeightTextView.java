package com.jalvotia.carpoolingapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 用于取得内容高度
 *
 */
public class ForGetHeightTextView extends ListView {

	public ForGetHeightTextView(Context context) {
		super(context);
	}
	public ForGetHeightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ForGetHeightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Measures every row, so that inside another list's row it shows all its items at once.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
	
}
