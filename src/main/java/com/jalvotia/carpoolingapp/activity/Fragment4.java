/*
 * Builds the profile tab: it reads the user's saved fields from the application's
 * SharedPreferences, fills the labels and avatar, and wires each row to the screen or dialog that
 * edits it. Editors elsewhere write new values to the preferences and then post one of the
 * MESSAGE_* codes to the static mhandler, which rereads only the matching key and refreshes its
 * label. The avatar is first loaded from a local temp file, then replaced on the main thread once
 * a background download of the "icon" URL succeeds. Logging out removes the push alias, clears all
 * preferences, notifies the server and returns to the login screen.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.AssetUtil;
import com.jalvotia.carpoolingapp.util.BitmapHelper;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.Constants;
import com.jalvotia.carpoolingapp.view.ChoseAgeDialog;
import com.jalvotia.carpoolingapp.view.ChoseMarriageDialog;
import com.jalvotia.carpoolingapp.view.RoundImageView;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class Fragment4 extends Fragment{
	private TextView tv_career, tv_hometown, tv_resident, tv_age, tv_marriage;
	private TextView btn_comment;
	private RelativeLayout career_layout, hometown_layout, resident_layout, age_layout;
	ImageView hint_comment;
	private TextView tv_name, tv_balance, tv_sex;
	private RoundImageView photoImag;
	private SharedPreferences sp;
	/**
	 * Codes the handler in onCreateView switches on; codes 0 and 1 are handled there too, for a
	 * full profile refresh and for showing a downloaded avatar.
	 */
	public static final int MESSAGE_UPDATE_HOMETOWN = 4097;
	public static final int MESSAGE_UPDATE_AGELAYER = 4098;
	public static final int MESSAGE_UPDATE_RESIDENT = 4099;
	public static final int MESSAGE_UPDATE_CAREER = 4100;
	public static final int MESSAGE_UPDATE_MARRIAGE = 4101;
	public static final int MESSAGE_HINT_COMMENT_SHOW = 4102;
	public static final int MESSAGE_HINT_COMMENT_HIDE = 4103;
	/**
	 * Static so other screens can post to it without a fragment reference; it is reassigned each
	 * time the view is created.
	 */
	public static Handler mhandler;
	/**
	 * Screen width in pixels, used to size the round avatar to a quarter of it.
	 */
	int width;
	ScrollView title;
	ImageView bigphotoImag;
	/**
	 * map holds the downloaded avatar, passed from the download thread to the handler; bitmap
	 * holds the avatar decoded from the local temp file.
	 */
	Bitmap bitmap, map;
	private PushAgent mPushAgent;
	/**
	 * career is the raw "index;duty" profession string; temp is its split form, with temp[0] read
	 * later by the career row's click handler, or {"-1"} when nothing valid is stored.
	 */
	String career;
	String[] temp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared preferences instance comes from the application object, so edits made by
		// other screens are seen here.
		sp = MyApplication.getApplication().sPreferences;
		mPushAgent = PushAgent.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fragment4, container, false);
		hint_comment = (ImageView) parentView.findViewById(R.id.hint_comment);
		age_layout = (RelativeLayout) parentView.findViewById(R.id.age_layout);
		resident_layout = (RelativeLayout) parentView.findViewById(R.id.resident_layout);
		tv_career = (TextView) parentView.findViewById(R.id.tv_career);
		tv_hometown = (TextView) parentView.findViewById(R.id.tv_hometown);
		tv_resident = (TextView) parentView.findViewById(R.id.tv_resident);
		tv_age = (TextView) parentView.findViewById(R.id.tv_age);
		tv_marriage = (TextView) parentView.findViewById(R.id.tv_marriage);
		career_layout = (RelativeLayout) parentView.findViewById(R.id.career_layout);
		// Passes the current often_come value to the editor so it opens with the stored text.
		resident_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), EditResidentActivity.class);
				it.putExtra("often_come", sp.getString("often_come", ""));
				startActivity(it);
			}
		});
		// Profession is stored as "index;duty": for "3;driver" the label becomes CAREERS[3], a
		// line break, then "driver". The default "-1;1" has a negative index, so the placeholder
		// is shown instead.
		career = sp.getString("profession", "-1;1");
		if(career!=null&&career.contains(";")){
			temp = career.split(";");
			if(Integer.valueOf(temp[0])>=0){
				// substring skips the index and its separator, so any further ';' characters stay
				// in the duty text.
				tv_career.setText(MyApplication.CAREERS[Integer.valueOf(temp[0])]+"\n"+career.substring(temp[0].length()+1));
			}else{
				tv_career.setText("请选择");
				temp = new String[]{"-1"};
			}	
		}else{
			tv_career.setText("请选择");
			temp = new String[]{"-1"};
		}
		career_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), EditCareerActivity.class);
				// The editor receives the stored career index, or 0 when none is set; the duty
				// extra is added only for a non-negative index, after re-splitting the current
				// career string.
				it.putExtra("position",  Integer.valueOf(temp[0])>=0?Integer.valueOf(temp[0]):0);
				if(career!=null&&career.contains(";")){
					temp = career.split(";");
					if(Integer.valueOf(temp[0])>=0){
						it.putExtra("duty", career.substring(temp[0].length()+1));
					}
				}
				startActivity(it);
			}
		});
		tv_hometown.setText(sp.getString("hometown", "请选择"));
		hometown_layout = (RelativeLayout) parentView.findViewById(R.id.hometown_layout);
		hometown_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), ProvinceAndCitySelecterActivity.class);
				startActivity(it);
			}
		});
		age_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ChoseAgeDialog dialog = new ChoseAgeDialog(getActivity(),"年龄层");
				dialog.show();
			}
		});
		RelativeLayout marriage_layout = (RelativeLayout) parentView.findViewById(R.id.marriage_layout);
		marriage_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ChoseMarriageDialog dialog = new ChoseMarriageDialog(getActivity(),"情感经历");
				dialog.show();
			}
		});
		tv_resident.setText(sp.getString("often_come", "请选择"));
		// A stored index selects an entry of the ages array; the default -1 means unset and shows
		// the placeholder. The marriage check below works the same way.
		if(sp.getInt("age_layer",  -1)>=0){
			tv_age.setText(getActivity().getResources().getStringArray(R.array.ages)[sp.getInt("age_layer",  -1)]);
		}else{
			tv_age.setText("请选择");
		}
		if(sp.getInt("marriage",  -1)>=0){
			tv_marriage.setText(getActivity().getResources().getStringArray(R.array.marriage)[sp.getInt("marriage",  -1)]);
		}else{
			tv_marriage.setText("请选择");
		}
		tv_name = (TextView) parentView.findViewById(R.id.name);
		tv_balance = (TextView) parentView.findViewById(R.id.balance);
		tv_sex = (TextView) parentView.findViewById(R.id.sex);
		tv_name.setText("昵称："+sp.getString("usernickname", "无昵称"));
		// Only a stored 0 shows female; 1, any other value and the missing default -1 all show
		// male.
		tv_sex.setText("性别："+(sp.getInt("xb",  -1)==0?"女":"男"));
		tv_balance.setText("出行宣言：" + sp.getString("sign", "绿色出行"));
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;// 屏幕宽（像素，如：480px）
		int screenHeight = dm.heightPixels;// 屏幕高（像素，如：800p）
		width = screenWidth;
		title = (ScrollView) parentView.findViewById(R.id.title);
		photoImag = (RoundImageView) parentView.findViewById(R.id.photo);
		// A blank or whitespace-only icon URL shows a toast instead of opening the full-size
		// viewer.
		photoImag.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(sp.getString("icon", null)==null||sp.getString("icon", null).trim().length()==0){
					CommonUtil.showToast(getActivity(), "头像为空！");
				}else{
					Intent it = new Intent(getActivity(), BigImageActivity.class);
					it.putExtra("url", sp.getString("icon", null));
					startActivity(it);
				}	
			}
		});
		bigphotoImag = (ImageView) parentView.findViewById(R.id.big_photo);
		// Tapping the enlarged photo hides it and brings the scrolling profile back.
		bigphotoImag.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				bigphotoImag.setVisibility(View.GONE);	
				title.setVisibility(View.VISIBLE);
			}
		});
		LinearLayout modify_layout = (LinearLayout) parentView.findViewById(R.id.main_layout);
		modify_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), NewuserCompleteActivity.class);
				startActivity(it);
			}
		});
		photoImag.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
		// The download runs off the main thread; on success it posts message 1 so that only the
		// handler touches the view. A failed download keeps the locally loaded avatar.
		new Thread() {
			@Override
			public void run() {
				try {
					map = BitmapHelper.downloadBitmap(sp.getString("icon", null));					
					if (map != null) {
						mhandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		TextView btnquit = (TextView) parentView.findViewById(R.id.btn_quit);
		// Logout order matters: the phone number is read for the alias removal and the server call
		// before editor.clear() wipes it. tel defaults to "0" if no number was saved.
		btnquit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				new RemoveAliasTask(MyApplication.getApplication().sPreferences.getString("usertel", ""),"pyid").execute();
				String tel = sp.getString("usertel", "0");
				SharedPreferences.Editor editor= sp.edit();
				editor.clear();
				editor.commit();
				// The server's reply is ignored in both callbacks, so logout goes ahead even if
				// this request fails.
				ServerApi.getNoParams("/UnLogin?tel="+tel, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {					
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
					}

				});
				// The big photo is reset before the login screen starts and the hosting activity
				// finishes.
				bigphotoImag.setVisibility(View.GONE);	
				title.setVisibility(View.VISIBLE);
				Intent it = new Intent(getActivity(), LoginActivity.class);
				startActivity(it);
				getActivity().finish();
			}	
		});	
		TextView btnset = (TextView) parentView.findViewById(R.id.btn_setting);
		btnset.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getActivity(), SetActivity.class);
				startActivity(it);
			}	
		});	
		TextView btn_carinfo = (TextView) parentView.findViewById(R.id.btn_carinfo);
		btn_carinfo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getActivity(), CardInfoActivity.class);
				startActivity(it);
			}	
		});	
		TextView btn_share = (TextView) parentView.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showShare();
			}	
		});	
		TextView btn_certify= (TextView) parentView.findViewById(R.id.btn_certify);
		btn_certify.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getActivity(), CertifyActivity.class);
				startActivity(it);				
			}	
		});	
		btn_comment= (TextView) parentView.findViewById(R.id.btn_comment);
		// Opens the comments for the user's own number, hides the unread hint, and posts message
		// code 4100 to the bottom tab pager's handler.
		btn_comment.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				Intent it = new Intent(getActivity(), CommentActivity.class);
				it.putExtra("discussedtel", sp.getString("usertel", ""));
				it.putExtra("number", FragmentBottomTabPager.currentTabIndex);
				startActivity(it);
				hint_comment.setVisibility(View.GONE);
				Message msg = FragmentBottomTabPager.messageHandler.obtainMessage();
				msg.what = 4100;
				FragmentBottomTabPager.messageHandler.sendMessage(msg);
			}	
		});	
		// The hint shows only when the pager's currentTabIndex is above zero.
		if(FragmentBottomTabPager.currentTabIndex>0){
			hint_comment.setVisibility(View.VISIBLE);
		}
		TextView btnpyq= (TextView) parentView.findViewById(R.id.btn_pyq);
		btnpyq.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getActivity(), PersonalPyqActivity.class);
				startActivity(it);
			}	
		});	
		// A local temp avatar, when present, is shown at once; the network download started above
		// may replace it later through message 1.
		if (new File(Constants.photoDirectory + "temp_avator.jpg").exists()){
			//加载本地图片作为用户头像
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(Constants.photoDirectory + "temp_avator.jpg");
				bitmap = BitmapFactory.decodeStream(fis);
				photoImag.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				AssetUtil.closeQuietly(fis);
			}
		}
		// Runs on the main thread, so background work and other screens post codes here instead of
		// touching views directly. Each case rereads its key from preferences rather than taking
		// the value from the message.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 1:
						photoImag.setImageBitmap(map);
						break;
					// Code 0 refreshes name, sex and sign, starts a new icon download, and reloads
					// the local temp avatar, repeating the steps done at view creation.
					case 0:
						tv_name.setText("昵称："+sp.getString("usernickname", "无昵称"));
						tv_sex.setText("性别："+(sp.getInt("xb",  -1)==0?"女":"男"));
						tv_balance.setText("出行宣言：" + sp.getString("sign", "绿色出行"));
						new Thread() {
							@Override
							public void run() {
								try {
									map = BitmapHelper.downloadBitmap(sp.getString("icon", null));					
									if (map != null) {
										mhandler.sendEmptyMessage(1);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
						File file = new File(Constants.photoDirectory + "temp_avator.jpg");
						if (file.exists()){
							//加载本地图片作为用户头像
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(Constants.photoDirectory + "temp_avator.jpg");	
								bitmap = BitmapFactory.decodeStream(fis);
								photoImag.setImageBitmap(bitmap);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								AssetUtil.closeQuietly(fis);
							}
						}
						break;				
					case MESSAGE_UPDATE_HOMETOWN:
						tv_hometown.setText(sp.getString("hometown", "请选择"));
						break;
					case MESSAGE_UPDATE_AGELAYER:
						if(sp.getInt("age_layer",  -1)>=0){
							tv_age.setText(getActivity().getResources().getStringArray(R.array.ages)[sp.getInt("age_layer",  -1)]);
						}else{
							tv_age.setText("请选择");
						}
						break;
					case MESSAGE_UPDATE_RESIDENT:
						tv_resident.setText(sp.getString("often_come", "请选择"));
						break;
					case MESSAGE_UPDATE_MARRIAGE:
						if(sp.getInt("marriage",  -1)>=0){
							tv_marriage.setText(getActivity().getResources().getStringArray(R.array.marriage)[sp.getInt("marriage",  -1)]);
						}else{
							tv_marriage.setText("请选择");
						}
						break;
					// Same parsing as in onCreateView; it also resets temp, so a later tap on the
					// career row passes the updated index.
					case MESSAGE_UPDATE_CAREER:
						career = sp.getString("profession", "-1;1");
						if(career!=null&&career.contains(";")){
							temp = career.split(";");
							if(Integer.valueOf(temp[0])>=0){
								tv_career.setText(MyApplication.CAREERS[Integer.valueOf(temp[0])]+"\n"+career.substring(temp[0].length()+1));
							}else{
								tv_career.setText("请选择");
								temp = new String[]{"-1"};
							}	
						}else{
							tv_career.setText("请选择");
							temp = new String[]{"-1"};
						}
						break;
					case MESSAGE_HINT_COMMENT_SHOW:
						hint_comment.setVisibility(View.VISIBLE);
						break;
					case MESSAGE_HINT_COMMENT_HIDE:
						hint_comment.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
		};
		// Reacts only to changes of the "icon" key, and then refreshes the age label from
		// age_layer.
		OnSharedPreferenceChangeListener listener = new OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(
					SharedPreferences sharedPreferences, String key) {
				if (key.equals("icon")) {
					if(sp.getInt("age_layer",  -1)>=0){
						tv_age.setText(tv_age.getResources().getStringArray(R.array.ages)[sp.getInt("age_layer",  -1)]);
					}else{
						tv_age.setText("请选择");
					}
				}
			}
		};
		sp.registerOnSharedPreferenceChangeListener(listener);
		return parentView;
	}
	
	
	/**
	 * Removes the user's push alias off the main thread, retrying once if the first attempt fails.
	 */
	class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias, aliasType;
		/**
		 * Set only on the task created for the retry, which limits removal to two attempts.
		 */
		boolean retried;
		
		public RemoveAliasTask(String aliasString, String aliasTypeString) {
			alias = aliasString;
			aliasType = aliasTypeString;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// An exception during removal leaves b false, so it counts as a failure and triggers
			// the retry.
			Boolean b = false;
			try {
				b = mPushAgent.removeAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// The retry is a fresh task, because a single AsyncTask instance can run only once.
			if (!result && !retried) {
				RemoveAliasTask task = new RemoveAliasTask(alias, aliasType);
				task.retried = true;
				task.execute();
			}
		}
		
      }
	
	/**
	 * Scales both sides by the same factor with filtering: a 100x50 bitmap at scale 2 becomes
	 * 200x100, and at 0.5 it becomes 50x25.
	 */
	private static Bitmap big(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale); //长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}
	
	/**
	 * Returns the elapsed time from time, parsed as "yyyy-MM-dd HH:mm:ss", to now as days, hours
	 * and minutes; returns null if the text fails to parse.
	 */
	private String getTimeInterval(String time){
		//当前的时间
		Date curDate = new Date(System.currentTimeMillis());
		//获取当前时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
        // Formatting and reparsing the current time drops its milliseconds, so both dates have
        // whole-second precision.
        String   str = df.format(curDate); 
        String interval = null;
		try {
			Date now = df.parse(str);  
			Date then = df.parse(time);    
			long diff = now.getTime() - then.getTime();
			// Example: a diff of 90,061,000 ms is 1 day (86,400,000 ms); the remaining 3,661,000
			// ms give 1 hour, and the remaining 61,000 ms give 1 minute, so the result is
			// "1天1小时1分". A time in the future makes every part negative.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			System.out.println("" + days + "天" + hours + "小时"
					+ minutes + "分");
			interval = ""+days+"天"+hours+"小时"+minutes+"分";
		} catch (Exception e) {
			
		}
		return interval;
	}
	
	// 分享
	private void showShare() {
		// The ShareSDK is initialised before each share, then the one-key share dialog is set up
		// with a title, text, image and links and shown over the hosting activity.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.carpool.example");
		// text是分享文本
		oks.setText("拼车神器P友，免费使用中！");
		// imageUrl是图片的网络路径
		oks.setImageUrl(ServerApi.fileUrl("/PyImage/img/p.png"));
		// url是分享的链接
		oks.setUrl("http://www.carpool.example");
		// comment是我对这条分享的评论
		oks.setComment("拼车神器P友，免费使用中！(选择浏览器打开完成下载)");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.carpool.example/newversion.apk");
		// 启动分享GUI
		oks.show(getActivity());
	}
	
	/**
	 * Posts the user's phone number and one age_layer value to the server.
	 */
	private void UpdateUserSingleProperty(int age_layer) {
		String mytel=MyApplication.getApplication().sPreferences.getString("usertel", "");
		RequestParams params = new RequestParams();
		params.put("tel", mytel);
		params.put("age_layer", age_layer);
		ServerApi.post("/UpdateUserSingleProperty", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				CommonUtil.dismissProgressDialog();
				// The server is expected to answer with the literal body "true"; any other
				// non-null body shows a failure toast, and a null body shows nothing.
				if(arg2!=null&&!"true".equals(new String(arg2))){
					Toast.makeText(getActivity(),"提交失败！",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// The progress dialog is dismissed on both paths, so the caller is expected to
				// have shown one before this request.
				CommonUtil.dismissProgressDialog();
				Toast.makeText(getActivity(),"提交失败！请检查网络连接",Toast.LENGTH_SHORT).show();
			}

		});
	}
}
