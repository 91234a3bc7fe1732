package com.jalvotia.carpoolingapp.util;

/**
 * Told when an ImageViewPager settles on another picture, with that picture's index.
 */
public interface PageChangeListener {
	void onPageChanged(int position);
}
