package com.jalvotia.carpoolingapp.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the click animation of CommonUtil.playClickAnimation by putting the view back to its own
 * size and opacity once the animation has run.
 */
class ClickAnimationListener implements Animation.AnimationListener {
	private final View target;

	ClickAnimationListener(View target) {
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		target.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
