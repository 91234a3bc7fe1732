package com.jalvotia.carpoolingapp.util;

import android.view.View;

/**
 * Told when a picture of an ImageViewPager is tapped, with the picture's view and index.
 */
public interface ItemClickListener {
	void onItemClick(View view, int position);
}
