/*
 * Lets the user pick how visible their identity certification is and attach photos of a driver's
 * licence, a vehicle licence and the car, then sends both to the server on confirm. Tapping a
 * photo view records its id in clickedViewId and its preferences key in currentImageKey before
 * opening a source dialog. onActivityResult later shows the chosen bitmap in that same view, and
 * for camera results saveBitmapToFile writes it to disk and queues the path in uploadedPaths. On
 * confirm every queued path goes through uploadImage, the queue is cleared, and publishQuestion
 * posts the level -1, 0 or 1, where 1 also needs a question and an answer. The three check boxes
 * act as one exclusive choice whose level is committed to shared preferences as soon as it
 * changes, before confirm.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.AssetUtil;
import com.jalvotia.carpoolingapp.util.BitmapCompressor;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 用户身份认证设置界面
 */
public class CertifyActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Used to decode the picked gallery image through MediaStore.
	 */
	private ContentResolver resolver;
	/**
	 * Preferences key of the photo being replaced, set in onClick; saveBitmapToFile uses it both
	 * as the file name and as the key in uploadedPaths.
	 */
	String currentImageKey;
	String userTel;
	/**
	 * Photo key to local file path, for photos saved but not yet sent; filled by saveBitmapToFile
	 * and drained on confirm.
	 */
	HashMap<String, String> uploadedPaths;
	/**
	 * Photo key to the short type code that uploadImage appends to the server-side name.
	 */
	HashMap<String, String> imageTypes;
	DisplayImageOptions displayOptions;
	Bitmap pendingBitmap;

	private CheckBox noneCheckBox, partialCheckBox, fullCheckBox;
	private ImageView vehicleLicenseView, driverLicenseView, carPhotoView;
	private EditText questionInput, answerInput;
	RelativeLayout questionLayout, answerLayout;
	MyApplication app;
	/**
	 * Created once in onCreate and reused for every commit made in onCheckedChanged.
	 */
	private SharedPreferences.Editor prefsEditor;
	/** 点击事件的视图的id */
	private int clickedViewId;
	HashMap<String, String> photoNames = new HashMap<String, String>();
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.activities.add(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		resolver = getContentResolver();

		// RGB_565 stores two bytes per pixel, and images are cached in memory and on disk so
		// reopening the screen does not refetch them.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true)
				.build();
		uploadedPaths = new HashMap<String, String>();
		imageTypes = new HashMap<String, String>();

		setContentView(R.layout.activity_certification);

		app = (MyApplication) getApplication();

		// Empty string when no phone number is stored; it is sent with every photo upload.
		userTel = app.prefs.getString("usertel", "");

		prefsEditor = app.prefs.edit();

		initViews();
	}

	/**
	 * 初始化界面组件，并恢复sharedpreferences中的设置
	 */
	private void initViews() {
		noneCheckBox = (CheckBox) findViewById(R.id.noneCheckBox);
		partialCheckBox = (CheckBox) findViewById(R.id.partialCheckBox);
		fullCheckBox = (CheckBox) findViewById(R.id.fullCheckBox);
		// Listeners are attached before restoreVisibility runs, so its setChecked(true) calls also
		// trigger onCheckedChanged.
		noneCheckBox.setOnCheckedChangeListener(this);
		partialCheckBox.setOnCheckedChangeListener(this);
		fullCheckBox.setOnCheckedChangeListener(this);
		carPhotoView = (ImageView) findViewById(R.id.carPhoto);
		String carPhoto = app.prefs.getString("车辆图片", "");
		// Only a stored value longer than five characters is loaded; the empty default (length 0)
		// leaves the layout's own image in place.
		if (carPhoto.length() > 5) {
			ImageLoader.getInstance().displayImage(carPhoto, carPhotoView, displayOptions);
		}
		carPhotoView.setOnClickListener(this);
		vehicleLicenseView = (ImageView) findViewById(R.id.buttonVehicleLicense);
		String licensePhoto = app.prefs.getString("行驶证", "");
		if (licensePhoto.length() > 5) {
			ImageLoader.getInstance()
					.displayImage(licensePhoto, vehicleLicenseView, displayOptions);
		}
		vehicleLicenseView.setOnClickListener(this);
		driverLicenseView = (ImageView) findViewById(R.id.buttonDriverLicense);
		String driverPhoto = app.prefs.getString("驾驶证", "");
		if (driverPhoto.length() > 5) {
			ImageLoader.getInstance()
					.displayImage(driverPhoto, driverLicenseView, displayOptions);
		}
		driverLicenseView.setOnClickListener(this);

		answerLayout = (RelativeLayout) findViewById(R.id.answer_layout);
		questionLayout = (RelativeLayout) findViewById(R.id.question_layout);
		questionInput = (EditText) findViewById(R.id.questionInput);
		answerInput = (EditText) findViewById(R.id.answerInput);

		TextView backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		Button confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);

		// setting the choice state of checkboxes.
		restoreVisibility();

	}

	/**
	 * 回显设置并恢复选项
	 */
	private void restoreVisibility() {
		// read saved settings from sharedpreferences.
		int visibility = app.prefs.getInt("authentication_visibility", -1);
		String question = app.prefs.getString("question", null);
		String answer = app.prefs.getString("answer", null);
		// -1, which is also the default when nothing was saved, means none; 0 means partial; any
		// other value is treated as full and shows the saved question and answer. Each
		// setChecked(true) here runs onCheckedChanged, which commits that same level back to
		// preferences.
		if (visibility == -1) {
			noneCheckBox.setChecked(true);
			partialCheckBox.setChecked(false);
			fullCheckBox.setChecked(false);
			questionLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.GONE);
		} else if (visibility == 0) {
			noneCheckBox.setChecked(false);
			partialCheckBox.setChecked(true);
			fullCheckBox.setChecked(false);
			questionLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.GONE);
		} else {
			noneCheckBox.setChecked(false);
			partialCheckBox.setChecked(false);
			fullCheckBox.setChecked(true);
			questionLayout.setVisibility(View.VISIBLE);
			answerLayout.setVisibility(View.VISIBLE);
			questionInput.setText(question);
			answerInput.setText(answer);
		}
	}

	@Override
	public void onClick(View v) {
		// Kept so onActivityResult can find the ImageView to fill; it must still be the last photo
		// view tapped when the result arrives.
		clickedViewId = v.getId();
		switch (clickedViewId) {
		case R.id.back:
			finish();
			break;
		case R.id.buttonDriverLicense:

			currentImageKey = "驾驶证";

			// The code is stored per key before the dialog opens, so uploadImage always finds it;
			// the driver's licence is later named "<millis>jsz".
			imageTypes.put(currentImageKey, "jsz");
			showImageSourceDialog(currentImageKey);
			break;
		case R.id.buttonVehicleLicense:

			currentImageKey = "行驶证";
			imageTypes.put(currentImageKey, "xsz");
			showImageSourceDialog(currentImageKey);
			break;
		case R.id.carPhoto:

			currentImageKey = "车辆图片";

			imageTypes.put(currentImageKey, "carphoto");
			showImageSourceDialog(currentImageKey);
			break;
		case R.id.confirmButton:
			// 上传有更换的图片
			Set<Entry<String, String>> temp = uploadedPaths.entrySet();
			if (temp.size() > 0) {
				Iterator<Entry<String, String>> iterator = temp.iterator();
				while (iterator.hasNext()) {
					Entry<String, String> thisEntry = iterator.next();

					String key = thisEntry.getKey();
					String val = thisEntry.getValue();

					try {
						uploadImage(val, key);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Cleared even if an upload threw, so a second confirm resends nothing unless another
			// photo has been picked.
			uploadedPaths.clear();
			// 按所选的认证保密级别（-1、0、1）通知服务器
			if (fullCheckBox.isChecked()) {
				String question = questionInput.getText().toString().trim();
				String answer = answerInput.getText().toString().trim();

				// Whitespace-only input is empty after trim; the toast ends the handling, but the
				// photo uploads above have already been sent.
				if (question == null || question.length() <= 0) {
					CommonUtil.showToast(context, "问题不能为空!");
					return;
				}
				if (answer == null || answer.length() <= 0) {
					CommonUtil.showToast(context, "答案不能为空!");
					return;
				}
				com.jalvotia.carpoolingapp.util.CommonUtil.showProgressDialog(context, "");

				publishQuestion(question, answer, 1);

			} else if (noneCheckBox.isChecked()) {
				// For none and partial, null question and answer are posted with the level. If the
				// user has unchecked every box, no level is sent at all.
				publishQuestion(null, null, -1);

			} else if (partialCheckBox.isChecked()) {
				publishQuestion(null, null, 0);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * The index of the chosen item is handled by PhotoSourceListener, which is given this
	 * activity.
	 */
	private void showImageSourceDialog(String title) {
		String[] items = new String[] { "从相片中选择", "照相" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片");
		builder.setItems(items, new PhotoSourceListener(this))
				.setNegativeButton("取消", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not read; a null Intent is the only thing that ends handling early.
		switch (requestCode) {
		case 1:// 从图册获取图片

			if (data != null) {
				try {
					// The full-size decoded image is shown as is, and writing it out is left to
					// BitmapSaveTask on a new thread rather than the UI thread.
					pendingBitmap = MediaStore.Images.Media.getBitmap(
							resolver, data.getData());
					ImageView iv = (ImageView) findViewById(clickedViewId);
					iv.setImageBitmap(pendingBitmap);
					new Thread(new BitmapSaveTask(this)).start();
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else
				return;

			break;
		case 2:// 用相机获取图片

			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = (Bitmap) extras.get("data");
					ImageView iv = (ImageView) findViewById(clickedViewId);
					// The view gets a compressed copy, while saveBitmapToFile receives the
					// original bitmap and compresses it again itself.
					iv.setImageBitmap(BitmapCompressor.compressBitmap(bitmap));

					saveBitmapToFile(bitmap);
				} else
					return;
			}
			break;
		}
		// Reached only when neither branch returned early.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Writes one JPEG per photo key, photoDirectory + key + ".jpg", so the directory string must
	 * end with a separator. Any older file for the key is deleted first, and the path is queued
	 * only when AssetUtil reports a successful save; any exception is printed and nothing is
	 * queued.
	 */
	private void saveBitmapToFile(Bitmap bitmap){
		try{
			String photoDirectory = Constants.photoDirectory;
			
			File filedir = new File(photoDirectory);
			if(!filedir.exists()){
				filedir.mkdirs();
			}
			
			String filePath = photoDirectory + currentImageKey + ".jpg";
			
			File file = new File(filePath);
			if(file.exists()){
				file.delete();
			}
			
			bitmap = BitmapCompressor.compressBitmap(bitmap);
			AssetUtil mAssetUtil = AssetUtil.getInstance();
			if(mAssetUtil.saveBitmap(bitmap, filePath)){
				// 记录待上传的本地图片路径
				uploadedPaths.put(currentImageKey, filePath);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 上传图片文件到服务器
	 * 
	 * @param filename
	 * @throws FileNotFoundException
	 */
	public void uploadImage(String filename, String keyv)
			throws FileNotFoundException {

		// A missing or zero-length file only shows a toast; no request is made.
		File file = new File(filename);
		if (!file.exists() || file.length() <= 0) {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("usertel", userTel);
		// Timestamp in milliseconds plus the type code, e.g. "<millis>xsz" for the vehicle
		// licence.
		params.put("name", System.currentTimeMillis() + imageTypes.get(keyv));
		params.put("filename", file, "image/jpeg");

		// The photo key is handed to the handler so the response can be tied to the photo it
		// belongs to.
		ServerApi.postRaw("/SaveImage", params, new UploadResultHandler(this, keyv));

	}

	/**
	 * 提交问题并记录认证保密级别
	 */
	private void publishQuestion(String question, String answer, int level) {

		// Reads the phone number again from the application singleton's preferences, under the
		// same key as userTel.
		String tel = MyApplication.getInstance().prefs.getString("usertel", "");

		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("question", question);
		params.put("answer", answer);
		params.put("authentication_visibility", level);// 认证保密级别

		// The handler gets the same question, answer and level that were posted.
		ServerApi.post("/PublishQueAndAns", params, new SetPwdResponseHandler(this, question, answer, level));
	}

	/**
	 * 复选列表的事件处理方法
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean arg1) {
		// Only a box becoming checked does anything: it unchecks the other two, whose nested
		// callbacks then do nothing because they are unchecked. commit() writes synchronously, so
		// preferences hold the new level even if confirm is never pressed.
		switch (buttonView.getId()) {
		case R.id.noneCheckBox:
			if (noneCheckBox.isChecked()) {
				partialCheckBox.setChecked(false);
				fullCheckBox.setChecked(false);
				questionLayout.setVisibility(View.GONE);
				answerLayout.setVisibility(View.GONE);
				prefsEditor.putInt("authentication_visibility", -1);
				prefsEditor.commit();
			}
			break;
		case R.id.partialCheckBox:
			if (partialCheckBox.isChecked()) {
				noneCheckBox.setChecked(false);
				fullCheckBox.setChecked(false);
				questionLayout.setVisibility(View.GONE);
				answerLayout.setVisibility(View.GONE);
				prefsEditor.putInt("authentication_visibility", 0);
				prefsEditor.commit();
			}
			break;
		case R.id.fullCheckBox:
			if (fullCheckBox.isChecked()) {
				noneCheckBox.setChecked(false);
				partialCheckBox.setChecked(false);
				questionLayout.setVisibility(View.VISIBLE);
				answerLayout.setVisibility(View.VISIBLE);
				prefsEditor.putInt("authentication_visibility", 1);
				prefsEditor.commit();
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		ServerApi.initClient();
	}

}
