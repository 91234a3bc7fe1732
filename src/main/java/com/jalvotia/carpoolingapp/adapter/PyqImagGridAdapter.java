/*
 * Backs the picture grid for an ImageItem list, building every cell from scratch on each call
 * instead of reusing convertView. Image cells are 250-pixel-high center-cropped views filled by
 * ImageDisplayer from the thumbnail path with the source path also passed. The add cell is a plain
 * icon with no click listener of its own.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.util.ImageDisplayer;
import com.ralvotro.multiphotopicker.view.ImageZoomActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Grid of picked images. Tapping a cell opens ImageZoomActivity with the whole list and the tapped
 * index. While fewer than 9 are picked, a last cell one past the images is for adding one.
 */
public class PyqImagGridAdapter extends BaseAdapter {
	private Context mContext;

	private List<ImageItem> mDataList;

	public PyqImagGridAdapter(Context context, List<ImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list gives 1, the add cell only. Three items give 4. Nine or more give the item
		// count, so no add cell is shown.
		return mDataList == null ? 1 : mDataList.size() < 9 ? mDataList.size() + 1 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Valid only for image positions. The add-cell position is past the end of the list.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The position equal to the list size is the add cell. With nine items the count stops at
		// nine, so that position is never requested.
		if (mDataList == null || position == mDataList.size()) {
			ImageView addView = new ImageView(mContext);
			addView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 250));
			addView.setImageResource(android.R.drawable.ic_menu_add);
			return addView;
		}
		ImageItem item = mDataList.get(position);

		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 250));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		final int temp = position;
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ImageZoomActivity.class);
				// The list itself is cast to Serializable, so its runtime type must implement
				// Serializable or the tap throws ClassCastException.
				intent.putExtra("image_list", (Serializable) mDataList);
				intent.putExtra("current_img_position", temp);
				mContext.startActivity(intent);
			}
		});

		ImageDisplayer.getInstance(mContext).displayBmp(
				imageView, item.thumbnailPath, item.sourcePath);

		return imageView;
	}

	static class ViewHolder {

		private ImageView imageIv;

	}


}
