/*
 * Shows another user's profile, identified by the "tel" extra, with the optional user object from
 * the "user" extra. onCreate reads the own number from preferences, then sends requests for user
 * info, cars and the photo album, each handler receiving this activity. updateRelation sets the
 * relation buttons and section visibility and fills the header. showAlbumPhotos fills the
 * thumbnails, showRegionDetails decodes car data, and updateFriend sends relation changes. Clicks
 * open chat, comments, the moments album, the big avatar or the certificates, or show the add and
 * follow dialogs, which share one AlertDialog.Builder.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.CarBrandData;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.view.BigImageGallery;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 顺路人的个人信息
 *
 */
public class UserDetailInfoActivity extends Activity implements View.OnClickListener {

	private TextView chatButton;
	private TextView addFriendButton;
	private TextView followButton,commentButton;
	private TextView privacyButton,introView;
	/**
	 * Chat account name taken from user; a non-null value enables the chat button.
	 */
	private String username;
	private String nickname;
	private TextView nameView;
	private TextView signView;
	private TextView backView,backButton,professionView,hometownView,oftenComeView,ageLayerView,marriageView;
	private MyApplication app;
	private SharedPreferences prefs;
	RoundImageView avatarView;
	private DisplayImageOptions displayOptions;
	
	private RatingBar ratingBar;
	private RelativeLayout dynamicLayout;

	private RelativeLayout infoRowLayout;
	private RelativeLayout personalPyqLayout;
	String myTel;
	ImageLoader imageLoader;
	private ImageView photo1,photo2,photo3;
	LinearLayout infoLayout;
	BigImageGallery albumGallery;

	/**
	 * Read from the intent key "positon"; without that key it is 0.
	 */
	int position;
	/**
	 * From the "user" serializable extra; when absent, header, details and the avatar click stay
	 * unset.
	 */
	PyUser user;
	/**
	 * Brand names sorted with CityNameComparator2. Arrays.asList is backed by CarBrandData.brands,
	 * so sorting also reorders that shared array.
	 */
	public List<String> regionList;
	/**
	 * One builder serves both relation dialogs; each click resets its message and buttons before
	 * create.
	 */
	AlertDialog.Builder dialogBuilder;
	/**
	 * The viewed user's number, used by every request and intent here and compared with myTel to
	 * detect one's own profile.
	 */
	String tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail_info);
		MyApplication.activities.add(this);
		app = (MyApplication) this.getApplication();
		prefs = app.prefs;
		// Own number, or an empty string when the preference is unset.
		myTel = prefs.getString("usertel", "");
		Intent intent = getIntent();
		tel=intent.getStringExtra("tel");
		position = intent.getIntExtra("positon", 0);
		user = (PyUser) this.getIntent().getExtras()
				.getSerializable("user");
		dialogBuilder = new AlertDialog.Builder(this);
		// bindViews starts the album request with tel, so it must run after tel is read.
		bindViews();
		bindClickListeners();
		// Default options. updateRelation replaces them with ones that add an avatar fallback once
		// user is known.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true).build();
		requestUserInfo(tel);
		requestCars(tel);
		// Assigned after the requests are sent. updateRelation reads it, so responses must be
		// delivered after onCreate returns.
		imageLoader = ImageLoader.getInstance();
	}

	private void bindViews() {
		marriageView = (TextView)this.findViewById(R.id.value_marriage);
		professionView=(TextView)this.findViewById(R.id.value_profession);
		oftenComeView=(TextView)this.findViewById(R.id.value_often_come);
		hometownView=(TextView)this.findViewById(R.id.value_hometown);
		ageLayerView=(TextView)this.findViewById(R.id.value_agelayer);
		dynamicLayout = (RelativeLayout) this.findViewById(R.id.dynamicLayout);
		chatButton = (TextView) this.findViewById(R.id.chatWithUser);
		nameView = (TextView) this.findViewById(R.id.username);
		backView = (TextView) this.findViewById(R.id.back);
		avatarView = (RoundImageView) this.findViewById(R.id.userhead);
		signView = (TextView) this.findViewById(R.id.profilesignature);
		ratingBar = (RatingBar) this.findViewById(R.id.user_rating);
		infoRowLayout = (RelativeLayout) this.findViewById(R.id.info_row_layout);
		
		personalPyqLayout = (RelativeLayout) this.findViewById(R.id.personal_pyq_layout);
		personalPyqLayout.setOnClickListener(this);
		addFriendButton = (TextView) this.findViewById(R.id.addFriend);
		followButton = (TextView) this.findViewById(R.id.followFriend);
		commentButton = (TextView) this.findViewById(R.id.commentFriend);
		privacyButton = (TextView) this.findViewById(R.id.privacyFriend);
		backButton = (TextView) this.findViewById(R.id.tv_title);
		photo1 = (ImageView) this.findViewById(R.id.personal_pyq_photo1);
		photo2 = (ImageView) this.findViewById(R.id.personal_pyq_photo2);
		photo3 = (ImageView) this.findViewById(R.id.personal_pyq_photo3);
		infoLayout = (LinearLayout) this.findViewById(R.id.more_info_layout);
		albumGallery = (BigImageGallery) this.findViewById(R.id.album_gallery);
		introView = (TextView) this.findViewById(R.id.tv_introduce);
		loadAlbum();
	}
	
	/**
	 * 根据与对方的关系和对方的权限设置，显示界面内容和按钮
	 * @param relation 自己与对方的关系
	 * @param authen 对方的权限设置，决定是否显示更多信息
	 */
	final void updateRelation(int relation, int authen) {
		// authen 0 or 2 shows the comment button, moments album, dynamic area and privacy button,
		// and fills the detail rows. 1 or 3 hides those four and leaves the details unfilled, and
		// other values touch none of them. Within both, relation 0 shows both buttons with follow
		// and add texts. 1 shows only the follow button with its move text, and 2 shows only the
		// add-friend button with its move text.
		switch (authen) {
		case 0:
		case 2:
			switch (relation) {
			case 0:
				followButton.setText("关注");
				addFriendButton.setText("加好友");
				followButton.setVisibility(View.VISIBLE);
				addFriendButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				followButton.setVisibility(View.VISIBLE);
				followButton.setText("移到P友");
				addFriendButton.setVisibility(View.GONE);
				break;
			case 2:
				addFriendButton.setVisibility(View.VISIBLE);
				addFriendButton.setText("移到好友");
				followButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			commentButton.setVisibility(View.VISIBLE);
			personalPyqLayout.setVisibility(View.VISIBLE);
			dynamicLayout.setVisibility(View.VISIBLE);
			privacyButton.setVisibility(View.VISIBLE);
			fillDetails();
			break;
		case 1:
		case 3:
			switch (relation) {
			case 0:
				followButton.setText("关注");
				addFriendButton.setText("加好友");
				followButton.setVisibility(View.VISIBLE);
				addFriendButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				followButton.setVisibility(View.VISIBLE);
				followButton.setText("移到P友");
				addFriendButton.setVisibility(View.GONE);
				break;
			case 2:
				addFriendButton.setVisibility(View.VISIBLE);
				addFriendButton.setText("移到好友");
				followButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			commentButton.setVisibility(View.GONE);
			personalPyqLayout.setVisibility(View.GONE);
			dynamicLayout.setVisibility(View.GONE);
			privacyButton.setVisibility(View.GONE);
			break;
		}
		
		// Header, chat button and avatar loading run for any authen value, provided user exists.
		if (user != null) {
			username = user.getUsername();
			nickname=user.getName();
			showUserHeader(user);
			if (username != null) {
				chatButton.setEnabled(true);
			}
			if ("0".equals(user.getSex())) {
				displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.avatar_man).showImageOnFail(R.drawable.avatar_man).build();
			} else {
				displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.avatar_man).showImageOnFail(R.drawable.avatar_man).build();
			}
			// The icon goes through IconLoadListener with this activity rather than being
			// displayed straight into avatarView. The avatar click is only registered here, so it
			// exists only when user is non-null.
			imageLoader.loadImage(user.getIcon(), new IconLoadListener(this));
			avatarView.setOnClickListener(this);
		}
	}

	private void fillDetails() {
		if(user!=null){
			String[] marriagearr = this.getResources().getStringArray(
					R.array.marriage);
			String[] agearr = this.getResources().getStringArray(
					R.array.age_layer);
			professionView.setText(user.getProfession());
			hometownView.setText(user.getHometown());
			oftenComeView.setText(user.getOften_come());
			// Marriage and age-layer values index string arrays. Negatives show blank, and a value
			// at or past the array length throws.
			if (user.getMarriage()>=0) {
				marriageView.setText(marriagearr[user.getMarriage()]);
			} else {
				marriageView.setText("");
			}
			if (user.getAge_layer()>=0) {
				ageLayerView.setText(agearr[user.getAge_layer()]);
			} else {
				ageLayerView.setText("");
			}
			String profession = user.getProfession();
			// profession has the form "index;text": the index picks a category name and the
			// remainder follows on a new line. For example, "2;teacher" shows category name 2,
			// then "teacher". Without a semicolon, or with a negative index, the view ends up
			// blank, overriding the raw text set above. A non-numeric index throws
			// NumberFormatException.
			if (profession != null && profession.contains(";")) {
				String[] professionArr = profession.split(";");
				if (Integer.valueOf(professionArr[0]) >= 0) {
					professionView.setText(MyApplication.categoryNames[Integer
							.valueOf(professionArr[0])] + "\n" + profession.substring(professionArr[0].length() + 1));
				} else {
					professionView.setText("");
				}
			} else {
				professionView.setText("");
			}
				
			signView.setText(user.getSign());
		}
	}
	
	private void requestUserInfo(String tel){
		RequestParams params = new RequestParams();
		params.put("myTel",myTel);
		params.put("friendTel", tel);
		Log.e("requestUserInf", "myowntel==="+myTel+"friendTel===="+tel);
		// Sends both the own and the viewed number to the user-info endpoint.
		ServerApi.post("/GetUserInf", params, new UserInfoResponseHandler(UserDetailInfoActivity.this));
	}
	
	public void requestCars(String tel){
		RequestParams params = new RequestParams();
		params.put("id",tel);
		ServerApi.post("/GetCarByMasterId", params, new CarInfoResponseHandler(UserDetailInfoActivity.this));
	}
	
	private void sortRegions(){
		regionList = Arrays.asList(CarBrandData.brands);
		Collections.sort(regionList, new CityNameComparator2(this));
	}
	void showRegionDetails(String carBrandIndex,String carModelIndex,String carRegisterCityCode){
		sortRegions();
		// carBrandIndex indexes the sorted list, not the array's earlier order.
		String carBrand = regionList.get(Integer.valueOf(carBrandIndex));
		String[] carModel = getResources().getStringArray(R.array.car_models);
		String carModelText = carModel[Integer.valueOf(carModelIndex)];
		String[] allProvinces = getResources().getStringArray(R.array.registerCityProvince);
		// The register code is positional: characters 0-1 index the province array and 2-3 the
		// flat city array, and the tail from index 7 is the county code. For example, "0312000001"
		// gives province 3, city 12 and county "001". Codes shorter than seven characters make
		// substring throw.
		String carProvinceCode = carRegisterCityCode.substring(0, 2);
		String province = allProvinces[Integer.valueOf(carProvinceCode)];
		String[] allCities = getResources().getStringArray(R.array.RegisterCityInProvince);
		String carCityCode = carRegisterCityCode.substring(2, 4);
		String city = allCities[Integer.valueOf(carCityCode)];
		String carCountyCode = carRegisterCityCode.substring(7);
	}
	
	private void showUserHeader(PyUser user) {
		nameView.setText(nickname);
		// Sex "0" gets the female icon, and anything else, including null, gets the male icon. The
		// icon is sized to the name view's height, which is 0 before layout, so it can end up
		// zero-sized.
		if ("0".equals(user.getSex())) {
			Drawable drawable = getResources().getDrawable(R.drawable.icon_female);
			drawable.setBounds(0, 0, nameView.getHeight(), nameView.getHeight());
			nameView.setCompoundDrawables(null, null, drawable, null);
			
		}else{
			Drawable drawable = getResources().getDrawable(R.drawable.icon_male);
			drawable.setBounds(0, 0, nameView.getHeight(), nameView.getHeight());
			nameView.setCompoundDrawables(null, null, drawable, null);
		}
		introView.setText(user != null && user.getSign() != null? user.getSign():"绿色出行...");
	}

	private void bindClickListeners() {
		chatButton.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		followButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		privacyButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addFriend:
			// The confirm action comes from whichever dialog was built last, since both share
			// dialogBuilder.
			dialogBuilder.setMessage("添加好友后，对方将只能看到你的基本信息")
			.setCancelable(false)
			.setPositiveButton("嗯", new RelationOneClickListener(this))
			.setNegativeButton("算了", new DialogCancelListener2(this));
			AlertDialog alert = dialogBuilder.create();
			alert.show();
			break;
		case R.id.followFriend:
			dialogBuilder.setMessage("关注P友后，对方将可以看到你的更多信息！")
			.setCancelable(false)
			.setPositiveButton("嗯", new RelationTwoClickListener(this))
			.setNegativeButton("算了", new DialogDismissListener(this));
			AlertDialog alert2 = dialogBuilder.create();
			alert2.show();
			break;
		case R.id.commentFriend:
			Intent intent = new Intent(UserDetailInfoActivity.this, CommentActivity.class);
			intent.putExtra("discussedtel", tel);
			startActivity(intent);
			break;
		case R.id.tv_title:
			UserDetailInfoActivity.this.finish();
			break;
		case R.id.chatWithUser:
			Intent intent1 = new Intent(UserDetailInfoActivity.this, ChatActivity.class);
			String nickname1 = nickname != null ?nickname:"";
			intent1.putExtra("userId", tel);
			intent1.putExtra("nickname", nickname1);
			startActivity(intent1);
			break;
		case R.id.userhead:
			// Only reachable with a non-null user, because the listener is registered only in
			// updateRelation. A blank icon URL shows a toast instead of opening the viewer.
			if(user.getIcon() == null || user.getIcon().trim().length() == 0){
				CommonUtil.showToast(this, "头像为空！");
				return;
			}
			Intent intent2 = new Intent(this,BigImageActivity.class);
			intent2.putExtra("url", user.getIcon());
			startActivity(intent2);
			break;
		case R.id.personal_pyq_layout:
			Intent intent3 = new Intent( this,PersonalPyqActivity.class);
			intent3.putExtra("tel", tel);
			startActivity(intent3);
			break;
		case R.id.privacyFriend:
			if (user == null) {
				break;
			}
			int authorize = user.getAuthentication_visibility();
			// For another user, visibility 1 with a question opens the answer check, and 0 shows a
			// toast. Visibility -1, or one's own profile, opens the certificates directly.
			// Visibility 1 without a question, or any other value for another user, does nothing.
			if(authorize==1 && !tel.equals(myTel)&& user.getQuestion()!=null && user.getQuestion().length()>0){
				//验证后可见
				Intent intent4 = new Intent(this,CheckCertifyPwdActivity.class);
				intent4.putExtra("urls", user.getAuthentication());
				intent4.putExtra("usertel",tel);
				intent4.putExtra("question", user.getQuestion());
				startActivity(intent4);
			}else if(authorize==-1 || tel.equals(myTel)){
				//所有人可见
				Intent intent5 = new Intent(this,ShowCertifyActivity.class);
				intent5.putExtra("urls", user.getAuthentication());
				intent5.putExtra("usertel",tel);
				startActivity(intent5);
			}else if(authorize==0 && !tel.equals(myTel)){
				//好友可见
				CommonUtil.showToast(this,"好友设置了查看权限！");
			}
			break;
		}
	}

	void updateFriend(String mytel,String friendtel,int flag){
		RequestParams params = new RequestParams();
        params.put("mytel",mytel);
        params.put("friendtel",friendtel);
        params.put("flag", flag);
		// Sent as GET; the handler gets flag and friendtel along with this activity.
		ServerApi.get("/UpdateFriends", params,new AddFriendResponseHandler(UserDetailInfoActivity.this,flag,friendtel));
	}
	
	final void showAlbumPhotos(String photos){
		// photos is a ";"-separated URL list filling up to three thumbnails in order. Four or more
		// entries match no case and leave visibility as it was. split drops trailing empty
		// strings, so ";" gives zero entries and hides all three. An empty string gives one empty
		// entry, shown with the empty-URI image of displayOptions.
		if (photos == null) {
			photo1.setVisibility(View.GONE);
			photo2.setVisibility(View.GONE);
			photo3.setVisibility(View.GONE);
		}else {
			String[] photoArr = photos.split(";");
			switch (photoArr.length) {
			case 0:
				photo1.setVisibility(View.GONE);
				photo2.setVisibility(View.GONE);
				photo3.setVisibility(View.GONE);
				break;
			case 1:
				photo1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(photoArr[0], photo1, displayOptions);
				photo2.setVisibility(View.GONE);
				photo3.setVisibility(View.GONE);
				break;
			case 2:
				photo1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(photoArr[0], photo1, displayOptions);
				photo2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(photoArr[1], photo2, displayOptions);
				photo3.setVisibility(View.GONE);
				break;
			case 3:
				photo1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(photoArr[0], photo1, displayOptions);
				photo2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(photoArr[1], photo2, displayOptions);
				photo3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(photoArr[2], photo3, displayOptions);
				break;
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ServerApi.initClient();
	}
	private void loadAlbum() {
		// The gallery is cleared before the request. tel is appended to the query string as is, so
		// it must already be URL-safe.
		albumGallery.setAdapter(null);
		albumGallery.removeAllViewsInLayout();
		ServerApi.getNoParams("/GetPhotoAlbum?tel=" + tel, new UserRoutesResponseHandler(this));
	}
}
