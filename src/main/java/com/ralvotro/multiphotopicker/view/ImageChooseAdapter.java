/*
 * Reads the activity's images list on every call. A change to that list or to an item's isSelected
 * therefore shows after notifyDataSetChanged.
 */
package com.ralvotro.multiphotopicker.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvotia.carpoolingapp.R;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.util.ImageDisplayer;

/**
 * The album's images, the picked ones marked.
 */
class ImageChooseAdapter extends BaseAdapter {
	private final ImageChooseActivity activity;

	ImageChooseAdapter(ImageChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.images.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_image_choose, parent, false);
		}
		ImageItem item = activity.images.get(position);
		// Shows the thumbnail when its file exists, otherwise the image itself.
		ImageDisplayer.getInstance(activity).displayBmp(
				(ImageView) convertView.findViewById(R.id.chooseImage),
				item.thumbnailPath, item.sourcePath);
		// Set on every bind so a recycled cell drops an old mark. INVISIBLE keeps the cell's
		// layout fixed.
		convertView.findViewById(R.id.chooseMark).setVisibility(
				item.isSelected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
