/*
 * Builds the user's own profile screen from the app-wide SharedPreferences and the server.
 * onAttach keeps the activity and image loader, and onCreate takes the prefs and push agent.
 * onCreateView binds every view, fills it from prefs, wires the package's click listeners and
 * starts IconLoadThread. Later updates arrive as Messages on the static updateHandler, a
 * ProfileHandler that writes into this fragment's package-visible fields, while onResume reloads
 * the photo album through AlbumCallback each time the screen returns.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.AssetUtil;
import com.jalvotia.carpoolingapp.util.Constants;
import com.jalvotia.carpoolingapp.view.BigImageGallery;
import com.jalvotia.carpoolingapp.view.RoundImageView;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ProfileFragment extends Fragment {
	TextView nicknameView;
	private TextView idView;
	RoundImageView avatarView;
	TextView hometownView;
	TextView oftenComeView;
	TextView ageView;
	TextView marriageView;
	private TextView commentView;
	TextView signView;
	SharedPreferences prefs;
	Bitmap iconBitmap;
	Bitmap avatarBitmap;

	/**
	 * Result of splitting the "profession" preference at ';', or {"-1"} when no category is set,
	 * so after onCreateView index 0 holds the category number.
	 */
	String[] professionParts;
	/**
	 * Raw stored form "<category index>;<text>".
	 */
	String profession;

	private RelativeLayout professionLayout;
	private RelativeLayout oftenComeLayout;
	private RelativeLayout hometownLayout;
	private RelativeLayout ageLayout;

	LinearLayout backgroundLayout;

	/**
	 * Display width in pixels, set in onCreateView and used to size the avatar.
	 */
	int screenWidth;

	ScrollView scrollView;

	ImageView addPhotoButton;

	BigImageGallery photoGallery;

	org.hybridsquad.android.photocropper.d cropper = new org.hybridsquad.android.photocropper.d();

	Activity activity;

	ImageView shareButton;

	ImageView badgeView;

	/**
	 * Static so IconLoadThread and AvatarLoadThread can post to it without a fragment reference;
	 * it is reassigned on every onCreateView and so targets the newest view set.
	 */
	public static Handler updateHandler;

	/**
	 * Message codes ProfileHandler switches on; LOAD_ICON matches the literal 1 the icon threads
	 * send.
	 */
	static final int UPDATE_PROFILE = 0;
	static final int LOAD_ICON = 1;
	static final int REFRESH_OFTEN_COME = 4099;
	static final int REFRESH_HOMETOWN = 4097;
	static final int REFRESH_AGE = 4098;
	static final int REFRESH_MARRIAGE = 4101;
	static final int REFRESH_PROFESSION = 4100;
	static final int SHOW_BADGE = 4102;
	static final int HIDE_BADGE = 4103;

	/**
	 * Shared singleton loader, fetched in onAttach and used by PhotoAdapter for album images.
	 */
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;


	PushAgent pushAgent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same SharedPreferences object MyApplication holds, so the change listener registered
		// later sees writes made through it.
		prefs = MyApplication.getInstance().prefs;
		pushAgent = PushAgent.getInstance(getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for AlbumCallback, PhotoAdapter, PhotoItemClickListener, MaxPhotoClickListener and
		// showAvatarPicker, which use this field rather than getActivity().
		this.activity = activity;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_profile, container, false);

		badgeView = (ImageView) v.findViewById(R.id.badge_id);

		ageLayout = (RelativeLayout) v.findViewById(R.id.age_layout);
		oftenComeLayout = (RelativeLayout) v.findViewById(R.id.edit_resident_layout);
		professionView = (TextView) v.findViewById(R.id.profession_txt);
		hometownView = (TextView) v.findViewById(R.id.hometown_txt);
		oftenComeView = (TextView) v.findViewById(R.id.often_come_txt);
		ageView = (TextView) v.findViewById(R.id.age_range_txt);
		marriageView = (TextView) v.findViewById(R.id.marriage_txt);

		photoGallery = (BigImageGallery) v.findViewById(R.id.photo_gallery);
		addPhotoButton = (ImageView) v.findViewById(R.id.add_photo_btn);
		addPhotoButton.setOnClickListener(new PhotoPickerClickListener(this));

		professionLayout = (RelativeLayout) v.findViewById(R.id.profession_layout);
		oftenComeLayout.setOnClickListener(new EditResidentClickListener(this));

		// For example "2;driver" shows categoryNames[2], a newline and "driver". The substring
		// starts after the first ';', so later semicolons stay in the text. The default "-1;1" or
		// any negative index shows the placeholder, and a non-numeric first part throws
		// NumberFormatException.
		profession = prefs.getString("profession", "-1;1");
		if (profession != null && profession.contains(";")) {
			professionParts = profession.split(";");
			if (Integer.valueOf(professionParts[0]) >= 0) {
				professionView.setText(MyApplication.categoryNames[Integer
						.valueOf(professionParts[0])]
						+ "\n"
						+ profession.substring(professionParts[0].length() + 1));
			} else {
				professionView.setText("请选择");
				professionParts = new String[] { "-1" };
			}
		} else {
			professionView.setText("请选择");
			professionParts = new String[] { "-1" };
		}

		professionLayout.setOnClickListener(new EditDutyClickListener(this));

		// The stored hometown is shown as is, with the placeholder when it is absent.
		hometownView.setText(prefs.getString("hometown", "请选择"));
		hometownLayout = (RelativeLayout) v.findViewById(R.id.edit_hometown_layout);
		hometownLayout.setOnClickListener(new ProvinceCityClickListener(this));

		ageLayout.setOnClickListener(new AgeRangeClickListener(this));

		RelativeLayout emotionLayout = (RelativeLayout) v
				.findViewById(R.id.emotion_history_layout);
		emotionLayout.setOnClickListener(new EmotionHistoryClickListener(this));

		oftenComeView.setText(prefs.getString("often_come", "请选择"));
		// age_layer and marriage store indexes into string arrays, with -1 meaning unset; for
		// example age_layer 2 shows the third entry of R.array.age_range.
		if (prefs.getInt("age_layer", -1) >= 0)
			ageView.setText(getActivity().getResources().getStringArray(
					R.array.age_range)[prefs.getInt("age_layer", -1)]);
		else
			ageView.setText("请选择");
		if (prefs.getInt("marriage", -1) >= 0)
			marriageView.setText(getActivity().getResources().getStringArray(
					R.array.marriage)[prefs.getInt("marriage", -1)]);
		else
			marriageView.setText("请选择");

		nicknameView = (TextView) v.findViewById(R.id.nickname);
		signView = (TextView) v.findViewById(R.id.sign);
		idView = (TextView) v.findViewById(R.id.pyid);
		nicknameView.setText(prefs.getString("usernickname", "无昵称"));

		// Any xb other than 0, including the unset -1, takes the female icon.
		if (prefs.getInt("xb", -1) == 0) {// 男生
			Drawable rightDrawable = getResources().getDrawable(
					R.drawable.male_icon);
			// setCompoundDrawables needs explicit bounds. Before layout getHeight is 0, so the
			// drawable's minimum width is used for both sides, giving a square icon.
			rightDrawable.setBounds(
					0,
					0,
					nicknameView.getHeight() > 0 ? nicknameView.getHeight()
							: rightDrawable.getMinimumWidth(),
					nicknameView.getHeight() > 0 ? nicknameView.getHeight()
							: rightDrawable.getMinimumWidth());
			nicknameView.setCompoundDrawables(null, null, rightDrawable, null);
		} else {
			Drawable rightDrawable = getResources().getDrawable(
					R.drawable.female_icon);
			rightDrawable.setBounds(
					0,
					0,
					nicknameView.getHeight() > 0 ? nicknameView.getHeight()
							: rightDrawable.getMinimumWidth(),
					nicknameView.getHeight() > 0 ? nicknameView.getHeight()
							: rightDrawable.getMinimumWidth());
			nicknameView.setCompoundDrawables(null, null, rightDrawable, null);
		}

		signView.setText("我的宣言：" + prefs.getString("sign", "绿色出行"));
		signView.setText(prefs.getString("sign", "绿色出行"));

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		this.screenWidth = screenWidth;

		scrollView = (ScrollView) v.findViewById(R.id.scrollView);

		avatarView = (RoundImageView) v.findViewById(R.id.avatar);
		avatarView.setOnClickListener(new AvatarPreviewClickListener(this));

		shareButton = (ImageView) v.findViewById(R.id.share_profile);
		shareButton.setOnClickListener(new ToggleVisibilityClickListener(this));

		backgroundLayout = (LinearLayout) v.findViewById(R.id.background);
		backgroundLayout.setOnClickListener(new NewUserCompleteClickListener(this));

		// The avatar is a square a quarter of the screen wide, for example 1080 px gives 270×270.
		avatarView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4,
				screenWidth / 4));
		// Downloads the avatar off the UI thread; the result comes back as LOAD_ICON and sets both
		// the avatar and the blurred background.
		new IconLoadThread(this).start();

		TextView loginoutView = (TextView) v.findViewById(R.id.logout);
		loginoutView.setOnClickListener(new LogoutClickListener(this));

		TextView settingsView = (TextView) v.findViewById(R.id.settings);
		settingsView.setOnClickListener(new SettingsClickListener(this));

		TextView cardView = (TextView) v.findViewById(R.id.pyoucard);
		cardView.setOnClickListener(new CardInfoClickListener(this));

		TextView shareTextView = (TextView) v.findViewById(R.id.share_pyou);
		shareTextView.setOnClickListener(new ShareClickListener(this));

		TextView certifyView = (TextView) v.findViewById(R.id.certify);

		certifyView.setOnClickListener(new CertifyClickListener(this));

		commentView = (TextView) v.findViewById(R.id.comment);

		commentView.setOnClickListener(new CommentClickListener(this));

		// CommentClickListener hides this badge again and passes the same tab index on to
		// CommentActivity.
		if (FragmentBottomTabPager.currentTabIndex > 0)
			badgeView.setVisibility(View.VISIBLE);

		TextView pyqView = (TextView) v.findViewById(R.id.pyq);
		pyqView.setOnClickListener(new PyqClickListener(this));

		// A locally saved avatar is shown at once, and a successful download later replaces it via
		// LOAD_ICON; the finally block closes the stream even when decoding fails.
		if (new File(Constants.photoDirectory + "temp_avator.jpg").exists()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(Constants.photoDirectory
						+ "temp_avator.jpg");

				avatarBitmap = BitmapFactory.decodeStream(inputStream);
				avatarView.setImageBitmap(avatarBitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				AssetUtil.closeQuietly(inputStream);
			}
		}

		// Created after all views are bound, because ProfileHandler dereferences them without null
		// checks.
		updateHandler = new ProfileHandler(this);

		prefs.registerOnSharedPreferenceChangeListener(new PrefChangeListener(this));

		return v;
	}

	/**
	 * Initialises ShareSDK before building the one-key share with fixed title, text, server image
	 * and download page, and turns off SSO during authorization; ShareClickListener calls it.
	 */
	final void showShareDialog() {
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://www.app.example");
		oks.setText("拼车神器P友，免费使用中！");
		oks.setImageUrl(ServerApi.fileUrl("/Image/img/p.png"));
		oks.setUrl("http://www.app.example");
		oks.setComment("拼车神器P友，免费使用中！(选择浏览器打开完成下载)");

		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.app.example/newversion.apk");

		// 启动分享GUI
		oks.show(getActivity());
	}

	TextView professionView;

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the gallery shows the server's current album whenever the
		// fragment comes back to the foreground.
		loadPhotoAlbum();

	}

	/**
	 * Requests the album for the stored phone number, and an unset number is sent as an empty tel
	 * parameter. AlbumCallback then fills the gallery when the reply arrives.
	 */
	private void loadPhotoAlbum() {
		ServerApi.getNoParams(
				"/GetPhotoAlbum?tel="
						+ MyApplication.getInstance().prefs.getString(
								"usertel", ""), new AlbumCallback(this));
	}

	/**
	 * Item order fixes the index PhotoSourceClickListener receives: 0 for choosing from photos, 1
	 * for taking a picture. Cancel only dismisses the dialog.
	 */
	final void showAvatarPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("选择图片");
		builder.setItems(new String[] { "从相片中选择", "照相" },
				new PhotoSourceClickListener(this))
				.setNegativeButton("取消", null).show();
	}
}
