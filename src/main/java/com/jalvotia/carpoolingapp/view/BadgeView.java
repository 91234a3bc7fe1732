package com.jalvotia.carpoolingapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown on the top right corner of another view.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(9 * density);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		int padding = (int) (4 * density);
		setPadding(padding, 0, padding, 0);
		setMinWidth((int) (18 * density));
		setMinHeight((int) (18 * density));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP);
		setLayoutParams(params);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
	}

	/**
	 * Puts the badge over the target. A target whose parent is a FrameLayout gets the badge beside
	 * it; any other target is first wrapped, in its place, in a new FrameLayout.
	 */
	public void setTargetView(View target) {
		ViewParent oldParent = getParent();
		if (oldParent instanceof ViewGroup) {
			((ViewGroup) oldParent).removeView(this);
		}
		if (target == null) {
			return;
		}
		ViewParent parent = target.getParent();
		if (parent instanceof FrameLayout) {
			((FrameLayout) parent).addView(this);
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			group.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			group.addView(container, index, targetParams);
			container.addView(target, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			container.addView(this);
		}
	}
}
