/*
 * Binds the activity's album list to rows and reuses the row views that the ListView passes back.
 * The list is the same object that the activity's selectBucket changes, so the
 * notifyDataSetChanged call there redraws the marks from it.
 */
package com.ralvotro.multiphotopicker.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.ralvotro.multiphotopicker.model.ImageBucket;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.util.ImageDisplayer;

import java.util.List;

/**
 * One row per album: its first image, name and image count, and a mark on the selected album.
 */
class ImageBucketAdapter extends BaseAdapter {
	private final ImageBucketChooseActivity activity;
	private final List<ImageBucket> buckets;

	ImageBucketAdapter(ImageBucketChooseActivity activity, List<ImageBucket> buckets) {
		this.activity = activity;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_image_bucket, parent, false);
		}
		ImageBucket bucket = buckets.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.bucketCover);
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageItem first = bucket.imageList.get(0);
			// ImageDisplayer uses the thumbnail file when it exists, otherwise the image itself.
			ImageDisplayer.getInstance(activity).displayBmp(cover,
					first.thumbnailPath, first.sourcePath);
		} else {
			// A recycled row may still show another album's cover, so it is cleared here.
			cover.setImageDrawable(null);
		}
		((TextView) convertView.findViewById(R.id.bucketName)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.bucketCount)).setText(String
				.valueOf(bucket.count));
		// INVISIBLE rather than GONE keeps the mark's space, so rows keep the same layout. Every
		// bind sets the mark, so a recycled row never keeps an old one.
		convertView.findViewById(R.id.bucketSelected).setVisibility(
				bucket.isSelected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
