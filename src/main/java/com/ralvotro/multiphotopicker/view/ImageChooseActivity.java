/*
 * Takes the album's images from the intent, clears any selected flag they carry, and shows them in
 * a grid whose adapter reads the images field directly. selectedImages and maxCount hold the
 * picking state for the listeners. uploadAvatar sends the chosen files as one multipart request
 * while a progress dialog is shown.
 */
package com.ralvotro.multiphotopicker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.loopj.android.http.RequestParams;
import com.ralvotro.multiphotopicker.model.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The images of one album; up to maxCount of them are picked (ImageChooseItemClickListener) and
 * handed on by the done button (ImageChooseDoneListener): to PublishActivity, or uploaded to the
 * profile album when the picker was opened from the profile.
 */
public class ImageChooseActivity extends Activity {
	List<ImageItem> images;
	HashMap<String, ImageItem> selectedImages = new HashMap<String, ImageItem>();
	int maxCount;
	TextView doneButton;
	BaseAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose);
		// The extra must be a List of ImageItem. A missing extra gives an empty grid.
		images = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (images == null) {
			images = new ArrayList<ImageItem>();
		}
		for (ImageItem item : images) {
			// Items keep whatever isSelected they were serialized with, so they start unpicked
			// here.
			item.isSelected = false;
		}
		maxCount = getIntent().getIntExtra("can_add_image_size", 9);

		((TextView) findViewById(R.id.chooseTitle)).setText(getIntent()
				.getStringExtra("buck_name"));
		GridView gridView = (GridView) findViewById(R.id.chooseGrid);
		adapter = new ImageChooseAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ImageChooseItemClickListener(this));

		doneButton = (TextView) findViewById(R.id.chooseDoneButton);
		// The count starts at zero of maxCount, for example 完成(0/9).
		doneButton.setText("完成(0/" + maxCount + ")");
		doneButton.setOnClickListener(new ImageChooseDoneListener(this));
		findViewById(R.id.chooseBackButton).setOnClickListener(
				new ImageChooseCloseListener(this));
		TextView cancelButton = (TextView) findViewById(R.id.chooseCancelButton);
		// The cancel button's listener depends on whether the picker was opened from the profile.
		if (getIntent().getBooleanExtra("returnToFragment4", false)) {
			cancelButton.setOnClickListener(new ImageChooseCloseListener(this));
		} else {
			cancelButton.setOnClickListener(new ImageChooseToPublishListener(this));
		}
	}

	/** Uploads the picked images to the user's photo album. */
	void uploadAvatar(String tel, File[] files) {
		// files must not be null. A null tel or an empty array shows a toast and sends nothing.
		if (tel == null || files.length == 0) {
			CommonUtil.showToast(this, "请选择图片");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		try {
			for (int i = 0; i < files.length; i++) {
				// Parts are named file0, file1 and so on; three files give file0 to file2.
				params.put("file" + i, files[i]);
			}
		} catch (FileNotFoundException e) {
			// A missing file stops the whole upload, and no request is sent.
			CommonUtil.showToast(this, "图片已被删除,无法上传...");
			return;
		}
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在上传...");
		dialog.show();
		// The dialog stays open here and is handed to UploadResponseHandler together with the
		// activity.
		ServerApi.postRaw("/UploadAlbumImage", params, new UploadResponseHandler(
				this, dialog));
	}
}
