/*
 * A profile-completion screen: the user picks an avatar from the gallery or camera, edits
 * nickname, gender and signature, and sends them to the server. Image results come back through
 * onActivityResult, keyed by request codes 1 to 4, or through the b(Uri) override. Cropped images
 * are saved as temp_avator.png in Constants.photoDirectory and shown with rounded corners in
 * avatarView. That saved file is the hand-off to the complete_button branch of onClick, which
 * attaches it as "tx" only if it exists. Starting values come from MyApplication prefs, and the
 * listeners are separate classes that are given this activity.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.AssetUtil;
import com.jalvotia.carpoolingapp.util.BitmapCompressor;
import com.jalvotia.carpoolingapp.util.BitmapHelper;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.Constants;
import com.jalvotia.carpoolingapp.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.hybridsquad.android.photocropper.BasePhotoCropActivity;
import org.hybridsquad.android.photocropper.c;
import org.hybridsquad.android.photocropper.d;

public class NewuserCompleteActivity extends BasePhotoCropActivity implements View.OnClickListener{
	EditText nicknameEdit;
	Button chooseAvatarButton,submitButton;
	TextView signText;
	
	Bitmap avatarBitmap; 
	
	private RadioGroup genderGroup;
	private RadioButton maleRadio,femaleRadio;
	private TextView backButton;
	
	public boolean avatarChanged=false;
	public boolean infoChanged=false;
	boolean genderChosen, nicknameFilled;
	private Uri cameraPhotoUri;
	private Uri pendingCropUri;
	ImageView avatarView;
	/**
	 * Always set to Constants.photoDirectory + "temp_avator.png", by saveCroppedAvatar, b(Uri) and
	 * onClick.
	 */
	private String tempAvatarPath = null;
	/**
	 * Returned by the a() override; b(Uri) reads its field b.
	 */
	d cropHelper = new d();
	private void initViews(){

		
		// Output target handed to startPickImage when request code 1 returns.
		cameraPhotoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), 
				"/py/photo/superspace.jpg"));
		
		app = (MyApplication)getApplication();		
		backButton = (TextView)findViewById(R.id.common_page_back);		
		avatarView = (ImageView)findViewById(R.id.avatarview);
		signText = (TextView)findViewById(R.id.signtext);
		nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
		
	    chooseAvatarButton = (Button)findViewById(R.id.choose_avatar_btn);
		submitButton = (Button)findViewById(R.id.complete_button);
		// Submit starts out unclickable, with a gray background and gray text.
		submitButton.setClickable(false);
		submitButton.setBackgroundResource(R.drawable.v6_common_gray_btn_bg);
		submitButton.setTextColor(getResources().getColor(R.color.v6_personal_tx_b));

	    genderGroup = (RadioGroup) findViewById(R.id.gender_group);
		maleRadio = (RadioButton)findViewById(R.id.male_radio); //男单选按钮
		femaleRadio = (RadioButton)findViewById(R.id.female_radio);  //女单选按钮
		// Resets the static gender to -1 (nothing chosen) on every initViews, before the saved
		// value is applied in onCreate.
		gender = -1;
		genderGroup.setOnCheckedChangeListener(new CompleteRoleCheckedListener(this));
	}
	/**
	 * Being static, one value is shared by every instance; onClick sends it as "xb".
	 */
	static int gender=-1;  // gender 性别变量  -1 未选中， 0选中女 1选中男
	MyApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.newuser_complete_page);
		String avatarPath = Constants.photoDirectory;
		File avatarFile = new File(avatarPath);
		// Creates the photo directory up front so later saves into it have a parent folder.
		if (!avatarFile.exists()) {
			avatarFile.mkdirs();
		} 
		initViews();
		backButton.setOnClickListener(new FinishClickListener(this));
		// Makes the avatar view a square a quarter of the screen height on each side, e.g. a
		// height of 1920 gives 480×480.
		avatarView.setLayoutParams(new LinearLayout.LayoutParams(FragmentBottomTabPager.screenHeight/4, FragmentBottomTabPager.screenHeight/4));
		IconLoaderThread thread= new IconLoaderThread(this); 
			thread.start();
		avatarView.setOnClickListener(new SubmitClickListener(this));
		//设置监听事件
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
	    chooseAvatarButton.setOnClickListener(new ClearNicknameClickListener(this));
		// 显示昵称
		nicknameEdit.setText(MyApplication.getInstance().prefs.getString("usernickname", "无昵称"));
		// 根据保存的性别调整显示按钮
		int xb=MyApplication.getInstance().prefs.getInt("xb", -1);
		// Checking a radio here fires the group listener registered in initViews. Any saved value
		// other than 0 or 1 leaves both radios unchecked, so gender stays -1.
		if(xb==0) {
			femaleRadio.setChecked(true);
		}else if(xb== 1) {
			maleRadio.setChecked(true);
		}else {
			femaleRadio.setEnabled(true);
			maleRadio.setEnabled(true);
		}
		// 显示签名
				signText.setText(MyApplication.getInstance().prefs.getString("sign","绿色出行"));
	}


	/**
	 * AvatarChooserListener receives the index of the tapped item, 0 for the gallery label and 1
	 * for the camera label. Cancel has a null listener, so it only closes the dialog.
	 */
	final void showAvatarPicker() {
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
           builder.setTitle("选择图片");
           String[ ] items  = new String[] {"从相片中选择","照相",};
           builder.setItems(items,new AvatarChooserListener(this)).setNegativeButton("取消", null).show();	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
	    // Codes 1 and 3 check only for non-null data, and code 2 checks only resultCode. Gallery
	    // (1) leads to a crop-on-pick that returns as 4, camera (2) leads to a system crop that
	    // returns as 3.
	    switch (requestCode) {
    	    case 1:  //  相册选取图片
    	    	if(data != null){
    				startPickImage(cameraPhotoUri);
    			}
    	        break;
    	    case 2:  //相机拍照
    	    	if (resultCode == Activity.RESULT_OK) {
    	    		Uri originalPhoto = Uri.fromFile(new File(Constants.photoDirectory+"/superspace.jpg"));
    	    		startSystemCrop(originalPhoto);  // Popped up systems crop
    	    	}
    	        break;
    	    case 3:  //剪切图片
    	    	if(data != null){
    	    		saveCroppedAvatar(data);
    	    	}
    	        break;
    	    case 4:   
    	    	if(data != null){
    	    		// Code 4 decodes from the returned Uri and only displays the result; it writes
    	    		// no temp_avator.png, so onClick uploads no file for it.
    	    		Bitmap decodedBmp = loadBitmapFromUri(data.getData());
    	    		Bitmap roundedCorners = BitmapHelper.toRoundedCorners(decodedBmp, 12.0F);  
    				Bitmap compressed = BitmapCompressor.compressBitmap(roundedCorners);
    				avatarView.setImageBitmap(compressed);
    			}
    	    	break;
	    }
	    // Every code, handled above or not, is also passed to the base crop activity.
	    super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPickImage(Uri cameraUri) {
		Intent intent;

		// Gallery pick that asks the picker to crop to 1:1 at 150×150 PNG, write to cameraUri and
		// return the data; the result arrives as request code 4.
		intent= new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");

        intent.putExtra("crop", "true");      
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("output", cameraUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); 		
		startActivityForResult(intent, 4);
	}
	
	public void startSystemCrop(Uri cameraUri) {
		Intent systemCropIntent = new Intent("com.android.camera.action.CROP");
		// Input and output are the same Uri, so the crop overwrites the source photo; the result
		// arrives as request code 3.
		systemCropIntent.setDataAndType(cameraUri, "image/*");  
		systemCropIntent.putExtra("output",cameraUri);
		systemCropIntent.putExtra("crop", "true");
		systemCropIntent.putExtra("aspectX", 1);      // aspectX aspectY 是宽高的比例
		systemCropIntent.putExtra("aspectY", 1);
		systemCropIntent.putExtra("outputX", 150);    // outputX outputY 是裁剪图片宽高
		systemCropIntent.putExtra("outputY", 150);
		systemCropIntent.putExtra("scale", true);
		systemCropIntent.putExtra("return-data", true);
		systemCropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(systemCropIntent, 3);
		
		pendingCropUri = cameraUri;
	}
	
	/**
	 * Returns null when the Uri cannot be opened or the stream does not decode; the stream is
	 * closed in finally either way.
	 */
	private Bitmap loadBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		InputStream input = null;
        try {
            input = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            AssetUtil.closeQuietly(input);
        }
        return bitmap;
	}
	

	private void saveCroppedAvatar(Intent cropData) {
		Bundle extras = cropData.getExtras();
        // With "return-data" set, the cropped bitmap arrives in the extras under "data"; without
        // extras nothing is saved or shown.
        if (extras != null) {
            Bitmap cropBitmap = extras.getParcelable("data");
            Bitmap compressBitmap = BitmapCompressor.compressBitmap(cropBitmap);
            try {
            	String directory = Constants.photoDirectory;
            	File dirFile = new File(directory);
    			if (!dirFile.exists()) {
    				dirFile.mkdirs();
    			} 
                tempAvatarPath = directory + "temp_avator.png"; 
                File destFile = new File(tempAvatarPath);
                // Deletes any earlier avatar file so the saved file holds only this crop.
                if (destFile.exists()) {
					destFile.delete();
				}
				AssetUtil.getInstance().saveBitmap(compressBitmap, tempAvatarPath); //压缩出来的头像拷贝到 指定的路径
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the displayed copy gets the 12px rounded corners; the saved file keeps square
            // corners.
            Bitmap roundedBitmap = BitmapHelper.toRoundedCorners(compressBitmap, 12.0F); //compressBitmap 为头像Bitmap
            
            avatarView.setImageBitmap(roundedBitmap);
        }
          
	}
	@Override
	public void onClick(View v) {
		// 监听返回按钮
		switch(v.getId()) {
		  case R.id.common_page_back:
			onBackPressed();
			break;
		  case R.id.complete_button:
			CommonUtil.showProgressDialog(this,"正在完善资料");
			// 提交网络请求，完善用户资料
			SharedPreferences prefs = MyApplication.getInstance().prefs;
			RequestParams params=new RequestParams();
			// Phone falls back to "notel", and xb is -1 when no gender was picked.
			params.put("dh", prefs.getString("usertel", "notel"));
			params.put("nc", nicknameEdit.getText().toString()); 
			params.put("xb", gender);
			params.put("sign", signText.getText().toString());
			String directory = Constants.photoDirectory;
			tempAvatarPath = directory + "temp_avator.png"; 
			// "tx" is only added when the avatar file exists, so a submit without a saved crop
			// sends the text fields only.
			if(new File(tempAvatarPath).exists()){
				File tx= new File(tempAvatarPath);
					try {
						params.put("tx", tx, "image/*");  //post 方式 
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
			}
			LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++"+params);
			
			ServerApi.postRaw("/UpdateUserServlet", params, new UpdateProfileResponseHandler(this));
    		break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any progress dialog opened by submit so it does not stay tied to a destroyed
		// activity.
		CommonUtil.dismissProgressDialog();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ServerApi.initClient();
	};
	
	@Override
	public d a() {
		return cropHelper;
	}
	@Override
	public void b(Uri dstUri) {
		// Same save-and-show steps as saveCroppedAvatar, except the bitmap comes from c.a and is
		// saved without compressing, because compressBitmap is the same object.
		Bitmap cropBitmap = c.a(NewuserCompleteActivity.this, cropHelper.b);
        Bitmap compressBitmap = cropBitmap;
        try {
        	String directory = Constants.photoDirectory;
        	File dirFile = new File(directory);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			} 
            tempAvatarPath = directory + "temp_avator.png"; 
            File destFile = new File(tempAvatarPath);
            if (destFile.exists()) {
				destFile.delete();
			}
			AssetUtil.getInstance().saveBitmap(compressBitmap, tempAvatarPath); //压缩出来的头像拷贝到 指定的路径
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap roundedBitmap = BitmapHelper.toRoundedCorners(compressBitmap, 12.0F); //compressBitmap 为头像Bitmap
        
        avatarView.setImageBitmap(roundedBitmap);
	}
	@Override
	public void b() {
		
	}
	@Override
	public void a(String message) {
		
	}
	@Override
	public void onBackPressed() {
		finish();		
	}
	public Handler handler =new CompleteHandler(this);				
}
