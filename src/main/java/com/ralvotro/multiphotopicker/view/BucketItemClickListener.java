/*
 * Handles a tap on an album row. It marks that album as selected in the chooser, then opens the
 * image chooser with the album's images, its name and the number of images that may still be
 * added.
 */
package com.ralvotro.multiphotopicker.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.Serializable;

class BucketItemClickListener implements OnItemClickListener {
final ImageBucketChooseActivity activity;

BucketItemClickListener(
		ImageBucketChooseActivity activity) {
	this.activity = activity;
}

		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			activity.selectBucket(position);
			// 跳转到图片选择
			Intent intent = new Intent(activity, ImageChooseActivity.class);
			intent.putExtra("image_list", (Serializable) activity.buckets
					.get(position).imageList);
			intent.putExtra("buck_name", activity.buckets.get(position).bucketName);
			intent.putExtra("can_add_image_size", activity.canAddImageSize);
			// The web flag is passed on as returnToFragment4, which the image chooser's done
			// handler reads to upload the images instead of returning to the publish screen.
			if (activity.isFromWeb) {
				intent.putExtra("returnToFragment4", true);
			}
			activity.startActivity(intent);
		}
	}
