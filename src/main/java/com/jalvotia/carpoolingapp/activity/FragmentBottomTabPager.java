package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.DateUtils;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.CarBrandData;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.Constants;
import com.jalvotia.carpoolingapp.util.ToastUtil;
import com.jalvotia.carpoolingapp.view.BadgeView;
import android.support.v4.app.FragmentTabHost;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentBottomTabPager extends FragmentActivity implements
		EMEventListener {
	private boolean showMessageView = false;
	private final Class[] tabClasses = { HomeBannerFragment.class,
			MessageTabsFragment.class, NotificationFragment.class,
			TabsFragment.class };
	Handler handler = new Handler();
	public static int screenWidth;
	public static int screenHeight;
	public static Handler messageHandler;
	FragmentTabHost tabHost;
	private RadioGroup tabRadioGroup;
	Context appContext;

	public static List<String> sortedNames;
	public static int lastTabIndex = 0;
	public static int currentTabIndex = 0;
	public static List<String> contactNames = new ArrayList<String>();
	public static List<String> groupNames = new ArrayList<String>();

	private InviteMessgeDao inviteDao;
	public boolean isConflictDialogShown = false;

	public BadgeView messageBadge;
	public BadgeView contactBadge;
	public BadgeView groupBadge;
	public static boolean isForeground = false;

	private ConnectionListener connectionListener = null;
	private GroupChangeListener groupChangeListener = null;
	private boolean conflictHandled;
	private PushAgent pushAgent;
	AlertDialog.Builder conflictDialogBuilder;
	Runnable periodicCheckTask = new AutoRefreshRunnable(this);
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in the app-wide activity list, and it is never removed from it in this class.
		MyApplication.activities.add(this);
		DisplayMetrics metrics = new DisplayMetrics();
		pushAgent = PushAgent.getInstance(this);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Static so other screens can read the display size without a reference to this activity.
		// It is overwritten each time the activity is created.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		appContext = this;
		inviteDao = new InviteMessgeDao(this);

		Intent intent = getIntent();
		// Any non-null string extra counts, even an empty one. When it is present the version
		// check below is skipped.
		if (intent != null && intent.getStringExtra("showMessageView") != null) {
			showMessageView = true;
		}
		setContentView(R.layout.bottom_tab_pager);
		// Must run before the tab is restored, because tabHost is only assigned inside initTabs.
		initTabs();
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		connectionListener = new ConnectionListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		groupChangeListener = new GroupChangeListener(this);
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
		sortContacts();
		if (!showMessageView) {
			ServerApi.checkVersion(this, 1);
		}
	}

	private void sortContacts() {
		// Arrays.asList is backed by CarBrandData.brands, so this sort reorders that shared array
		// in place.
		sortedNames = Arrays.asList(CarBrandData.brands);
		Collections.sort(sortedNames, new PinyinComparator(this));
	}

	private void initTabs() {
		messageBadge = new BadgeView(appContext);
		contactBadge = new BadgeView(appContext);
		groupBadge = new BadgeView(appContext);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);
		tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		for (int i = 0, len = tabClasses.length; i < len; i++) {
			// Tags and indicators are the tab index as text ("0" to "3"). onSaveInstanceState
			// saves this tag and onCreate restores it.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec("" + i).setIndicator("" + i);
			tabHost.addTab(tabSpec, tabClasses[i], null);
		}
		tabRadioGroup
				.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
		messageHandler = new Handler(new MessageHandlerCallback(this));
	}

	protected void checkAppVersion(String latest_version) {
		// Throws NumberFormatException if the server sends a value that is not an integer. The
		// dialog only appears when this code is strictly greater than the installed versionCode.
		int update_version = Integer.valueOf(latest_version);
		try {
			PackageInfo packageInfo = appContext.getPackageManager()
					.getPackageInfo(appContext.getPackageName(), 0);
			int version_code = packageInfo.versionCode;
			if (update_version > version_code) {
				AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
				builder.setMessage("发现新版本，现在就下载吗?").setTitle("版本更新")
						.setCancelable(false)
						.setPositiveButton("确定", new DownloadApkClickListener(this))
						.setNegativeButton("稍后再说", new CancelDialogClickListener(this));
				AlertDialog alert = builder.create();
				alert.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				alert.show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateMessageBadge();
		( (DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);
		MobclickAgent.onResume(this);

		// Only new-message events are delivered. They stop in onStop, so they keep arriving while
		// the activity is paused but still visible.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		
		startPeriodicCheck();
	}

	@Override
	protected void onDestroy() {
		cancelToast();
		stopPeriodicCheck();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		cancelToast();
		super.onPause();
	}

	@Override
	protected void onStop() {
		cancelToast();
		EMChatManager.getInstance().unregisterEventListener(this);
		( (DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).popActivity(this);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// Back sends the user to the home screen instead of finishing, so this activity stays
		// alive. The repeat-count check means a held key fires only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancelToast();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: {
			EMMessage message = (EMMessage) event.getData();
			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			notifyUiChanged();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 刷新ui
	 */
	final void notifyUiChanged() {
		runOnUiThread(new ChatHistoryRefreshRunnable(this));
	}

	/**
	 * 更新未读消息角标
	 */
	public void updateMessageBadge() {
		int messageCount = countUnread();
		if (messageCount > 0) {
			messageBadge.setVisibility(View.VISIBLE);
			messageBadge.setBadgeCount(messageCount);
			messageBadge.setTargetView(findViewById(R.id.txt_tab_message));
		} else {
			messageBadge.setVisibility(View.INVISIBLE);
		}
	}

	public int countUnread() {
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		// Locks the map and each conversation while their contents are read and changed.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				synchronized (conversation) {
					// 只检查每个会话的第一条消息是否过期
					Iterator<EMMessage> iterator = conversation.getAllMessages().iterator();
					if (iterator.hasNext()) {
						EMMessage localMessage = iterator.next();
						if (DateUtils.isOutOfDate(localMessage.getMsgTime())) {
							conversation.removeMessage(localMessage.getMsgId());
						}
					}
				}
			}
		}
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	

	/**
	 * 显示帐号在别处登录dialog
	 */
	final void showConflictDialog() {
		// Set before logging out so that later conflict intents do not open a second dialog.
		conflictHandled = true;
		MyApplication.getInstance().logout(null);
		String st = getResources().getString(R.string.Logoff_notification);
		// Showing a dialog for an activity that is finishing fails, so the dialog is skipped in
		// that case.
		if (!FragmentBottomTabPager.this.isFinishing()) {
			try {
				// The builder is reused across calls. Its title, message and button are reset
				// every time.
				if (conflictDialogBuilder == null) {
					conflictDialogBuilder = new AlertDialog.Builder(
							FragmentBottomTabPager.this);
				}

				conflictDialogBuilder.setTitle(st);
				conflictDialogBuilder.setMessage(R.string.connect_conflict);
				conflictDialogBuilder.setPositiveButton(R.string.ok,
						new LogoutClickListener2(this));
				conflictDialogBuilder.setCancelable(false);
				conflictDialogBuilder.create().show();
				isConflictDialogShown = true;
			} catch (Exception e) {
				EMLog.e("FragmentBottomTabPager", "---------color conflictBuilder error"
						+ e.getMessage());
			}

		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (getIntent().getBooleanExtra("conflict", false)
				&& !conflictHandled) {
			showConflictDialog();
		}
	}

	
	/**
	 * 获取群聊列表
	 */
	public static void fetchGroups() {
		HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new GroupsFetchCallback());
	}

	/**
	 * 获取联系人列表
	 */
	public static void fetchContacts() {
		HXSDKHelper.getInstance().asyncFetchContactsFromServer(new ContactsSyncCallback());
	}

	/**
	 * 获取黑名单列表
	 */
	public static void fetchBlackList() {
		HXSDKHelper.getInstance()
				.asyncFetchBlackListFromServer(new BlackListFetchCallback());
	}

	static void assignContactHeader(String key, User user) {
		String headerName;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The "new friends" entry gets an empty header. Every other entry gets one uppercase
		// letter or "#".
		if (key.equals("item_new_friends")) {
			user.setHeader("");
		} else {
			// The nick or username must be non-empty, because charAt(0) throws on an empty name.
			if (Character.isDigit(headerName.charAt(0))) {
				user.setHeader("#");
			} else {
				user.setHeader(HanziToPinyin.getInstance()
						.get(headerName.substring(0, 1)).get(0).target
						.substring(0, 1).toUpperCase());
				char header = user.getHeader().toLowerCase().charAt(0);
				// Any first letter outside a to z falls back to "#", the same as names that start
				// with a digit.
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}
			}
		}
	}

	/**
	 * 处理添加好友邀请
	 * 
	 */
	void handleInviteMessage(InviteMessage msg) {
		// Saved before the groups screen is signalled, so it reads the new invite. mhandler is
		// null when that screen is not open.
		saveInviteMessage(msg);
		HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(null);
		if (GroupsActivity.mhandler != null) {
			GroupsActivity.mhandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String usertel = MyApplication.getInstance().prefs
				.getString("usertel", null);
		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				File file;
				// Request 2 always reads the same fixed file name. If no phone number is stored,
				// uploadAlbumImage skips the upload.
				file = new File(Constants.photoDirectory + "/photo_album.jpg");
				uploadAlbumImage(usertel, file);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadAlbumImage(String usertel, File... files) {
		if (usertel == null || files == null || files.length == 0) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("tel", usertel);
		try {
			for (int i = 0; i < files.length; i++) {
				// Parts are named by position. Two files become "file0" and "file1".
				params.put("file" + i, files[i]);
			}
		} catch (FileNotFoundException e) {
			ToastUtil.show(this, "图片已被删除,无法上传...");
			return;
		}
		final ProgressDialog loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在上传...");
		loadingDialog.show();
		ServerApi.postRaw("/UploadAlbumImage", params,
				new ImageUploadResponseHandler(this, loadingDialog));
	}

	/**
	 * 保存申请信息到数据库，更新头部
	 */
	private void saveInviteMessage(InviteMessage msg) {
		inviteDao.saveMessage(msg);
		// 更新联系人条目
		Map<String, User> contactList = ((DemoHXSDKHelper) HXSDKHelper
				.getInstance()).getContactList();
		User user = contactList.get("item_new_friends");
		// The new-friends count only goes from 0 to 1 here. Later invites leave a nonzero count
		// unchanged.
		if (user.getUnreadMsgCount() == 0) {
			user.setUnreadMsgCount(1 + user.getUnreadMsgCount());
		}
	}

	/**
	 * Lets the user choose a role. The item index is stored as "usertype" (0 passenger, 1 driver).
	 */
	void showRoleDialog() {
		String[] items = new String[]{"我是乘客", "我是车主"};
		new AlertDialog.Builder(this).setTitle("请您选择身份？")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyApplication.getInstance().prefs.edit().putInt("usertype", which).commit();
					}
				}).show();
	}

	public void stopPeriodicCheck() {
		cancelDelayedCheck();
	}

	private void startPeriodicCheck() {
		// Cancels first so repeated onResume calls never queue more than one pending check.
		cancelDelayedCheck();
		// The delay is 50000 ms, which is 50 s. The check is only cancelled in onDestroy, so it
		// can still run while the activity is paused or stopped.
		handler.postDelayed(periodicCheckTask, 50000L);
	}

	private void cancelDelayedCheck() {
		handler.removeCallbacks(periodicCheckTask);
	}
}
