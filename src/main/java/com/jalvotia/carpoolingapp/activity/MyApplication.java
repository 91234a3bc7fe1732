package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: one SharedPreferences file ("myApp") for the whole app, the image loader, the
 * chat helper, push (Umeng, JPush) and the map service, all set up before the first screen.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** Every screen adds itself here. */
	public static List<Activity> activities = new ArrayList<Activity>();
	/** The older screens' name for the same list. */
	public static List<Activity> activityList = activities;

	/**
	 * Career categories. A stored profession is "index;duty", the index pointing into this array.
	 */
	public static final String[] categoryNames = { "计算机/互联网", "金融/银行/保险",
			"企业管理", "交通/运输/物流", "教育/培训", "医疗/卫生", "政府/事业单位",
			"制造/工程/建筑", "商业/贸易/零售", "文化/传媒/广告", "学生", "自由职业", "其他" };
	/** The older screens' name for the same categories. */
	public static final String[] CAREERS = categoryNames;

	/** One preferences object under the four names the screens use. */
	public SharedPreferences prefs;
	public SharedPreferences sPreferences;
	public SharedPreferences sharedPreferences;
	public SharedPreferences preferences;

	/** The chat (Easemob) user name of the logged-in user, his phone number. */
	public String hxIdCache;

	MapServiceConnection serviceConnection;
	private DemoHXSDKHelper hxSDKHelper;

	public static MyApplication getInstance() {
		return instance;
	}

	public static MyApplication getApplication() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		prefs = getSharedPreferences("myApp", MODE_PRIVATE);
		sPreferences = prefs;
		sharedPreferences = prefs;
		preferences = prefs;

		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));

		hxSDKHelper = new DemoHXSDKHelper();
		hxSDKHelper.onInit(this);

		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.setMessageHandler(new PushMessageHandler(this));
		pushAgent.setNotificationClickHandler(new PushClickHandler(this));
		pushAgent.enable(new PushRegisterCallback(this));
		// PushBroadcastRunnable rebroadcasts custom push messages under this action.
		registerReceiver(new PushNoticeReceiver(), new IntentFilter(
				"callback_receiver_action"));

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		new MapServiceConnector(this).start();
	}

	public void setHXId(String hxId) {
		hxIdCache = hxId;
		hxSDKHelper.setHXId(hxId);
	}

	public void setPassword(String password) {
		hxSDKHelper.setPassword(password);
	}

	/**
	 * Logs out of the chat server. The callback may be null.
	 */
	public void logout(EMCallBack emCallBack) {
		hxIdCache = null;
		hxSDKHelper.logout(emCallBack);
	}
}
