/*
 * Toggles one image's selection in the chooser, keeping the item's isSelected flag in step with
 * the chooser's selectedImages map, which is keyed by image id.
 */
package com.ralvotro.multiphotopicker.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.ralvotro.multiphotopicker.model.ImageItem;

class ImageChooseItemClickListener implements OnItemClickListener {
	final ImageChooseActivity activity;

	ImageChooseItemClickListener(
			ImageChooseActivity activity) {
		this.activity=activity;
	}


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageItem item = activity.images.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					activity.selectedImages.remove(item.imageId);
				} else {
					// Selecting beyond maxCount is refused with a toast and nothing changes;
					// deselecting is always allowed.
					if (activity.selectedImages.size() >= activity.maxCount) {
						Toast.makeText(activity,
								"最多选择" + activity.maxCount + "张图片", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					item.isSelected = true;
					activity.selectedImages.put(item.imageId, item);
				}
				// The button text shows the count over the limit, e.g. 2 picked of 5 gives
				// 完成(2/5), and the adapter refresh redraws the selection marks.
				activity.doneButton.setText("完成(" + activity.selectedImages.size()
						+ "/" + activity.maxCount + ")");
				activity.adapter.notifyDataSetChanged();
			}
		}
