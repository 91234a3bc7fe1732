package com.ralvotro.multiphotopicker.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jalvotia.carpoolingapp.R;
import com.ralvotro.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images full screen, one page each, starting at "current_img_position". Deleting one
 * also removes it from PublishActivity's picked images.
 */
public class ImageZoomActivity extends Activity {
	List<ImageItem> images = new ArrayList<ImageItem>();
	int currentPosition;
	ViewPager viewPager;
	ImageZoomPagerAdapter pagerAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_zoom);
		List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra(
				"image_list");
		if (list != null) {
			images.addAll(list);
		}
		currentPosition = getIntent().getIntExtra("current_img_position", 0);

		viewPager = (ViewPager) findViewById(R.id.zoomPager);
		pagerAdapter = new ImageZoomPagerAdapter(this, images);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ImageZoomPageListener(this));
		viewPager.setCurrentItem(currentPosition);
		findViewById(R.id.zoomBackButton).setOnClickListener(
				new ImageZoomCloseListener(this));
		findViewById(R.id.zoomDeleteButton).setOnClickListener(
				new ImageZoomDeleteListener(this));
	}

	void clearPickedImages() {
		images.clear();
		PublishActivity.pickedImages.clear();
	}

	/** The shown list is a copy of PublishActivity's, so the same index is removed from both. */
	void removeImageAt(int position) {
		images.remove(position);
		if (position < PublishActivity.pickedImages.size()) {
			PublishActivity.pickedImages.remove(position);
		}
	}
}
