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
	
}
