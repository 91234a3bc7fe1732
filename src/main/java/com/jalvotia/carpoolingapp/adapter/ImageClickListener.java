/*
 * Opens BigImageActivity when a grid image is tapped, passing the tapped URL, read from the view's
 * tag, and the adapter's full URL array.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jalvotia.carpoolingapp.activity.BigImageActivity;

  class ImageClickListener implements View.OnClickListener{
		private final ImageView imageView;
		final ImageGridAdapter adapter;
		ImageClickListener(ImageGridAdapter adapter,ImageView imageView){
			this.adapter = adapter;
			this.imageView = imageView;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.context, BigImageActivity.class);
			intent.putExtra("url", (String)imageView.getTag());
			intent.putExtra("urls", adapter.urls);
			// Needed because the adapter's context may not be an Activity, and Android requires a
			// new task to start an activity from such a context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
		}
		
	}
