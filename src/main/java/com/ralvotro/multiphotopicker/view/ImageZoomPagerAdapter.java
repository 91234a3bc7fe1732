/*
 * Pager adapter for the zoom screen. It builds one full-size ImageView per image up front, loading
 * each from its sourcePath, and hands those same views to the pager as pages are created or
 * destroyed. The page count comes from the image list, while the views come from a parallel view
 * list, so a caller that removes an image must also call removeImageView with the same index.
 */
package com.ralvotro.multiphotopicker.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvotro.multiphotopicker.util.ImageLoader;
import com.ralvotro.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

class ImageZoomPagerAdapter extends PagerAdapter {
	final ImageZoomActivity activity;
	
	private List<ImageItem> images = new ArrayList<ImageItem>();
	private ArrayList<ImageView> imageViews;
	public ImageZoomPagerAdapter(ImageZoomActivity activity, List images) {
		this.activity = activity;
		imageViews = new ArrayList<ImageView>();
		this.images = images;
		int size = images.size();
		// Every view exists from construction onward; pages only attach and detach these views.
		for (int i = 0; i != size; i++) {
			ImageView iv = new ImageView(activity);
			ImageLoader.getInstance(activity).displayImage(iv, null,
					this.images.get(i).sourcePath, false);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			imageViews.add(iv);
		}
	}

	// 返回POSITION_NONE，使notifyDataSetChanged时重建页面
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


	@Override
	public Object instantiateItem(View container, int position) {
		ImageView iv = imageViews.get(position);
		((ViewPager) container).addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(View container, int position, Object object) { 
		// Skips positions that no longer exist after removeImageView shortened the list, e.g.
		// destroying page 3 when only 3 views remain.
		if (imageViews.size() >= position + 1) {
			ImageView iv = imageViews.get(position);
			((ViewPager) container).removeView(iv);
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return images.size();
	}
	/**
	 * 移除一个页面
	 */
	public void removeImageView(int item){
		// Indexes past the end are ignored rather than throwing.
		if (item + 1 <= imageViews.size()) {
			imageViews.remove(item);
		}
	}
	}
