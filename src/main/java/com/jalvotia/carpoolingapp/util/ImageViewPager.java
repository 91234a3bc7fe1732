/*
 * Shows a list of ImageViews in a ViewPager, one per page, with the ImageViews themselves serving
 * as the pages. createView wires tap and page-change callbacks to the listener fields. These are
 * read when each event fires, so setters called after createView still take effect.
 */
package com.jalvotia.carpoolingapp.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Builds a full-size pager that shows the given pictures one per page. A tap on a picture goes to
 * the ItemClickListener, and settling on another page goes to the PageChangeListener.
 */
public class ImageViewPager {
	private final Context context;
	private final List<ImageView> imageViews;
	private ItemClickListener itemClickListener;
	private PageChangeListener pageChangeListener;

	public ImageViewPager(Context context, List<ImageView> imageViews) {
		this.context = context;
		this.imageViews = imageViews;
	}

	public void setOnImageClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnPageListener(PageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * The pager inside a FrameLayout that fills its parent, opened on the picture at position.
	 */
	public FrameLayout createView(int position) {
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ViewPager pager = new ViewPager(context);
		for (int i = 0; i < imageViews.size(); i++) {
			final int index = i;
			// Each listener keeps its own index, so a tap reports the position of the picture
			// rather than the current page.
			imageViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, index);
					}
				}
			});
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so a page matches only
				// its own view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int index) {
				ImageView imageView = imageViews.get(index);
				// A view can have only one parent, so the same list must not back two live pagers
				// at once. destroyItem removing the view is what lets it be added again when the
				// page comes back.
				container.addView(imageView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int index, Object object) {
				container.removeView((View) object);
			}
		});
		// Must follow setAdapter; with no adapter the pager ignores this call. A position past
		// either end is clamped to the first or last page.
		pager.setCurrentItem(position);
		// Registered after setCurrentItem, so the opening page is not reported as a page change.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageChanged(index);
				}
			}
		});
		frame.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return frame;
	}
}
