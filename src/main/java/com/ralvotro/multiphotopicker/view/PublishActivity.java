/*
 * Compose screen for a post made of text plus up to nine images. The picked images live in a
 * static list shared with the zoom, picker and submit handlers. When the screen is created, that
 * list is refilled from a JSON draft in preferences and from any image_list extra, and every pause
 * saves the draft and the typed text again. Images come from the camera (takePhoto, then
 * onActivityResult) or from the album chooser. submitPost sends the text and the image files as
 * one multipart request, and PublishResponseHandler handles the reply.
 */
package com.ralvotro.multiphotopicker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.adapter.PyqImagGridAdapter;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.net.ServerApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends Activity {

	private String cameraImagePath = "";
	/**
	 * Static, so it outlives this activity; restoreDraft can swap in a new list object, so
	 * anything built on it must be set up afterwards.
	 */
	public static List<ImageItem> pickedImages = new ArrayList<ImageItem>();
	EditText contentEt;
	private PyqImagGridAdapter adapter;
	GridView gridView;
	LinearLayout layout;
	TextView postBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		// Must run before initViews, because the grid adapter is built from pickedImages, which
		// restoreDraft may replace.
		readIntentImages();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps the picks and the typed text while the user is away on the
		// camera or album screens.
		saveDraft();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ServerApi.initClient();
	}

	private void saveDraft() {
		SharedPreferences preferences = getSharedPreferences("myApp",
				Context.MODE_PRIVATE);
		String draftImages = JSON.toJSONString(pickedImages);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pref_temp_images", draftImages);
		// 保存信息
		editor.putString("StrMessage", contentEt.getText().toString());
		// commit writes synchronously, so the draft is stored before the pause finishes.
		editor.commit();
	}

	private void restoreDraft() {
		SharedPreferences preferences = getSharedPreferences("myApp",
				Context.MODE_PRIVATE);
		String draftImages = preferences.getString("pref_temp_images", null);
		// A missing or empty draft leaves the current list untouched.
		if (!TextUtils.isEmpty(draftImages)) {
			// The parsed list replaces the in-memory list outright, so images held only in memory
			// are dropped in favor of the draft.
			pickedImages = JSON.parseArray(draftImages, ImageItem.class);
		}
	}

	final void clearDraft() {
		SharedPreferences.Editor editor = getSharedPreferences("myApp", Context.MODE_PRIVATE)
				.edit();
		editor.remove("pref_temp_images");
		// The message is blanked rather than removed; onResume treats a missing key and an empty
		// one the same way, since both yield an empty string.
		editor.putString("StrMessage", "");//清除信息
		editor.commit();
	}

	private void readIntentImages() {
		restoreDraft();
		@SuppressWarnings("unchecked")
		List<ImageItem> images = (List<ImageItem>) getIntent()
				.getSerializableExtra("image_list");
		if (images != null) {
			// Images handed back by the chooser are appended after the restored draft, so a draft
			// of 2 plus 3 new picks gives 5.
			pickedImages.addAll(images);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The grid is refreshed here because a camera shot is added to the list in
		// onActivityResult, which runs before onResume.
		refreshGrid();

		SharedPreferences preferences = getSharedPreferences("myApp", Context.MODE_PRIVATE);
		/* 读取信息 */
		String strText = preferences.getString("StrMessage", "");
		contentEt.setText(strText);
		// Undoes the disable done at submit time, so the button is usable again each time the
		// screen returns.
		postBtn.setEnabled(true);
	}

	public void initViews() {

		layout = (LinearLayout) findViewById(R.id.publish);
		contentEt = (EditText) findViewById(R.id.editText1);
		TextView tv = (TextView) findViewById(R.id.title);

		tv.setText("");
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PyqImagGridAdapter(this, pickedImages);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new PublishGridClickListener(this));

		postBtn = (TextView) findViewById(R.id.addImage);
		postBtn.setText("发送");
		postBtn.setOnClickListener(new PublishSubmitListener(this));
		TextView exitBtn = (TextView) findViewById(R.id.exit);

		exitBtn.setOnClickListener(new PublishExitListener(this));
	}

	final int getImageCount() {
		// A null-safe count, used by the grid click handler to find the cell just past the last
		// image.
		return pickedImages == null ? 0 : pickedImages.size();
	}

	final int getRemainingCount() {
		// The cap is nine, e.g. 7 picked leaves 2; a list longer than 9 clamps to 0 instead of
		// going negative.
		int leftCount = 9 - pickedImages.size();
		return leftCount < 0 ? 0 : leftCount;
	}

	final void showPhotoMenu(Context context, View view) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pyq_image_process_menu, null);// 引入窗口配置文件
		// 对布局中的控件取得引用

		layout.measure(0, 0);
		Log.e("popwindow", "popwindow.getMeasuredWidth()++"
				+ layout.getMeasuredWidth()
				+ "popwindow.getMeasuredHeight()++"
				+ layout.getMeasuredHeight());
		// The layout is measured with unspecified specs first so the popup can use its natural
		// height; a width of -1 is MATCH_PARENT.
		PopupWindow popupWindow = new PopupWindow(layout, -1,
				layout.getMeasuredHeight(), false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
		Button picture = (Button) layout.findViewById(R.id.picture);
		Button photo = (Button) layout.findViewById(R.id.album);
		Button cancel = (Button) layout.findViewById(R.id.cancel);

		// Each button handler also receives the popup so it can dismiss it after acting.
		picture.setOnClickListener(new PublishCameraListener(this, popupWindow));
		photo.setOnClickListener(new PublishAlbumListener(this, popupWindow));
		cancel.setOnClickListener(new PublishDismissListener(this, popupWindow));
	}

	/**
	 * Wraps text in an HTML red bold tag, e.g. abc becomes <font color='red'><b>abc</b></font>.
	 */
	final String formatRedBold(String source) {
		return String.format("<font color='red'><b>%s</b></font>", source);
	}

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo is named by the current time in milliseconds, inside a myimage folder on
		// external storage.
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");

		// A new name only needs its folder created; a name that already exists is deleted so the
		// camera writes a fresh file.
		if (!vFile.exists()) { // 文件不存在时创建目录
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else { // 文件存在的情况下删除文件
			if (vFile.exists()) {
				vFile.delete();
			}
		}

		// onActivityResult builds the new item from this field, not from the returned intent.
		cameraImagePath = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 拍摄结束
		case 0:
			// A shot is added only while fewer than 9 images are picked, the camera reported
			// success and a path was recorded.
			if (pickedImages.size() < 9
					&& resultCode == RESULT_OK
					&& !TextUtils.isEmpty(cameraImagePath)) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.sourcePath = cameraImagePath;
				pickedImages.add(takePhoto);
			}
			break;
		default:
			break;
		}
	}

	private void refreshGrid() {
		adapter.notifyDataSetChanged();
	}

	final void submitPost(String userTel, int sex, String cityName,
			String nickName, String contentMessage) {

		RequestParams params = new RequestParams();

		params.put("tel", userTel);
		SharedPreferences sp = MyApplication.getInstance().prefs;
		params.put("sex", sp.getInt("xb", 0));
		params.put("category", 3);
		params.put("icon", sp.getString("icon", null));
		params.put("cityCode", sp.getString("cityCode", ""));
		cityName = sp.getString("cityName", "");
		// The address is the stored city name up to and including its last 市: 'AB市' is sent whole,
		// 'AB市区' becomes 'AB市', and a name with no 市 becomes empty because lastIndexOf returns -1.
		if (cityName.endsWith("市")) {
			params.put("address", cityName);
		} else {
			params.put("address",
					cityName.substring(0, cityName.lastIndexOf("市") + 1));
		}
		params.put("nickname", sp.getString("usernickname", ""));
		params.put("message", contentMessage);
		params.put("logitude", sp.getString("logitude", "115.471619"));
		params.put("latitude", sp.getString("latitude", "35.247164"));

		// Images are sent as parts imag0, imag1 and so on. A missing file is logged and skipped
		// but still uses up its index, so parts can run imag0, imag2.
		int i = 0;
		for (ImageItem item : pickedImages) {
			File file = new File(item.sourcePath);
			try {
				params.put("imag" + i, file, "image/jpeg");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			i++;
		}
		// The reply goes to PublishResponseHandler, which re-enables the post button and, on
		// success, clears the picks and leaves the screen.
		ServerApi.post("/PublishPyq", params,
				new PublishResponseHandler(this));

	}

}
