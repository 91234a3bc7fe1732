/*
 * Reads every image in the media store once in onCreate. It groups them by album name and lists
 * the albums in the order in which each album's newest image appears. Taps go to
 * BucketItemClickListener, and selectBucket keeps at most one album marked. The picking limit and
 * the profile flag are read from the intent into fields for the listeners to use.
 */
package com.ralvotro.multiphotopicker.view;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.jalvotia.carpoolingapp.R;
import com.ralvotro.multiphotopicker.model.ImageBucket;
import com.ralvotro.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photo albums (from the media store); tapping one opens ImageChooseActivity. Extras:
 * "can_add_image_size" (how many more images may be picked) and "returnToFragment4" (the picked
 * images are uploaded to the profile album instead of going to PublishActivity).
 */
public class ImageBucketChooseActivity extends Activity {
	List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	int canAddImageSize;
	boolean isFromWeb;
	private ImageBucketAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket_choose);
		// Up to 9 images when the extra is absent.
		canAddImageSize = getIntent().getIntExtra("can_add_image_size", 9);
		isFromWeb = getIntent().getBooleanExtra("returnToFragment4", false);
		buckets = loadBuckets();

		ListView listView = (ListView) findViewById(R.id.bucketList);
		adapter = new ImageBucketAdapter(this, buckets);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BucketItemClickListener(this));
		findViewById(R.id.bucketBackButton).setOnClickListener(
				new BucketChooseConfirmListener(this));
		findViewById(R.id.bucketCancelButton).setOnClickListener(
				new BucketChooseCancelListener(this));
	}

	/** Marks the tapped album as the selected one. */
	void selectBucket(int position) {
		for (int i = 0; i < buckets.size(); i++) {
			// A position inside the list leaves exactly that album marked. Any other value, such
			// as -1, clears every mark.
			buckets.get(i).isSelected = (i == position);
		}
		adapter.notifyDataSetChanged();
	}

	/** All images of the media store, grouped by album, newest first. */
	private List<ImageBucket> loadBuckets() {
		// Thumbnail path by image id. An image with no thumbnail row gets a null thumbnailPath,
		// and the loader then shows the image itself.
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor thumbCursor = getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID,
						MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (thumbCursor != null) {
			while (thumbCursor.moveToNext()) {
				// If several thumbnails share an image id, the last one read wins.
				thumbnails.put(thumbCursor.getString(0), thumbCursor.getString(1));
			}
			thumbCursor.close();
		}

		// LinkedHashMap keeps insertion order. For example, if the newest images come from albums
		// Camera, Screenshots, Camera, the albums are listed as Camera, then Screenshots.
		Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the list of albums empty, without an error.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// A null album name is a valid map key, so all such images group under one album
				// with no name.
				String bucketName = cursor.getString(1);
				ImageBucket bucket = bucketMap.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					bucketMap.put(bucketName, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.sourcePath = cursor.getString(2);
				item.thumbnailPath = thumbnails.get(item.imageId);
				bucket.imageList.add(item);
				// Tracks imageList.size(), which the row shows as the image count.
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(bucketMap.values());
	}
}
