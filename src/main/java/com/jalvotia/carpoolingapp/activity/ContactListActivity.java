/*
 * Shows a searchable list of the phone's contacts, grouped by how each relates to the user on the
 * server, and sends SMS with broadcast callbacks. onCreate registers the SMS receivers and binds
 * the views. When the static contactList is still empty, it also shows a progress dialog and
 * starts a loader thread. Device contacts read through the ContentResolver go into phoneContacts,
 * and checkRegisteredContacts posts their numbers to the server. handleContactsResponse rebuilds
 * contactList from the reply and falls back to cached or device contacts when parsing fails.
 * Search text is routed through filterContacts, which picks a match mode from getSearchType, and
 * the static lists outlive each activity instance.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.ContactAdapter;
import com.jalvotia.carpoolingapp.bean.PhotoItem;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.PinyinUtil;
import com.jalvotia.carpoolingapp.view.SideBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.maxwin.view.XListView;

public class ContactListActivity extends Activity {

	private ContentResolver contentResolver;

	private Bitmap defaultPhoto;
	private EditText searchEdit;
	/**
	 * Static, so it survives this activity being destroyed. onCreate starts a reload only while it
	 * is empty, and handleContactsResponse replaces it with a new list on each reply.
	 */
	static ArrayList<PhotoItem> contactList = new ArrayList<>();
	/** 从服务器得到的关注列表 */
	private static ArrayList<PhotoItem> relatedContacts = new ArrayList<>();
	/**
	 * Device contacts, one entry per phone number, set by loadPhoneContacts.
	 * checkRegisteredContacts and the failure path of handleContactsResponse read it.
	 */
	static ArrayList<PhotoItem> phoneContacts;
	Context context;
	Handler handler;
	ContactAdapter contactAdapter;
	private SideBar sideBar;
	/**
	 * Static so that the static sendSms can pass them. Both stay null until registerSmsReceivers
	 * has run in some instance.
	 */
	private static PendingIntent sentIntent;
	private static PendingIntent deliveredIntent;
	private BroadcastReceiver smsSentReceiver = new SmsSentReceiver(this);
	private BroadcastReceiver smsDeliveredReceiver = new SmsDeliveredReceiver(
			this);
	private XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		context = this;
		// context must be assigned on the line above first, because registerSmsReceivers builds
		// its PendingIntents and registers its receivers through it.
		registerSmsReceivers();
		setContentView(R.layout.pickup_contact);
		initViews();
		handler = new ContactListHandler(this);
		// When the list is already filled, initViews has already bound it to the adapter, so no
		// reload or dialog is needed.
		if (contactList.size() == 0) {
			CommonUtil.showProgressDialog(this, "正在加载数据，请稍候");
			new Thread(new ContactLoadRunnable(this)).start();
		}
	}

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.edt_contact_pick);
		listView = (XListView) findViewById(R.id.lv_pickup_contact);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		contactAdapter = new ContactAdapter(ContactListActivity.this);
		if (contactList != null && contactList.size() >= 1) {
			contactAdapter.setContacts(contactList);
		}
		listView.setAdapter(contactAdapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new ContactLoadMoreListener(this));
		sideBar.setListView(listView);
		// loadContactPhoto reads this field and defaultPhoto, so photo loading works only after
		// initViews has run.
		contentResolver = getContentResolver();
		defaultPhoto = BitmapFactory.decodeResource(getResources(),
				R.drawable.defualthead);
		searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
		((TextView) findViewById(R.id.tvw_close))
				.setOnClickListener(new ContactCloseClickListener(this));

	}

	/**
	 * 获取本地联系人列表
	 */
	final void loadPhoneContacts() {
		phoneContacts = queryPhoneContacts();
	}

	/**
	 * 查询通讯录
	 */
	private ArrayList<PhotoItem> queryPhoneContacts() {
		ArrayList<PhotoItem> result = new ArrayList<PhotoItem>();
		ContentResolver contentResolver = this.getContentResolver();
		PhotoItem photoItem;
		// 查询主表
		Cursor cursor = contentResolver.query(Contacts.CONTENT_URI,

		new String[] { Contacts._ID, PhoneLookup.DISPLAY_NAME }, null, null,
				null);
		// The outer moveToNext positions on the first row and the do-while walks the rest, so each
		// contact row is visited once. An empty table skips both loops and yields an empty list.
		while (cursor.moveToNext()) {
			String name = "";
			String phoneNumber = "";
			int id = 0;
			do {
				// 得到联系人id
				id = cursor.getInt(cursor.getColumnIndex(Contacts._ID));
				name = cursor.getString(cursor
						.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				Bitmap photo = loadContactPhoto(id);
				// Each phone number of the contact yields its own PhotoItem sharing id, name and
				// photo. A contact with two numbers therefore appears twice, and one with no
				// number does not appear at all.
				Cursor phones = contentResolver.query(Phone.CONTENT_URI,
						new String[] { Phone.NUMBER }, Phone.CONTACT_ID + " = "
								+ id, null, null);
				while (phones.moveToNext()) {
					phoneNumber = phones.getString(phones
							.getColumnIndex(Phone.NUMBER));
					photoItem = new PhotoItem(id, name, photo,
							phoneNumber);
					result.add(photoItem);
				}
				phones.close();
			} while (cursor.moveToNext());
		}
		cursor.close();
		if (result != null && result.size() > 0) {
			Collections.sort(result, new ContactPinyinComparator(this));
		}
		return result;
	}

	private Bitmap loadContactPhoto(long id) {
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		InputStream input = Contacts.openContactPhotoInputStream(
				contentResolver, uri);
		Bitmap photo = BitmapFactory.decodeStream(input);
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
		// Any contact without a decodable photo gets the shared default head bitmap.
		if (photo == null) {
			photo = defaultPhoto;
		}
		return photo;
	}

	/**
	 * 按照关键字进行联系人过滤
	 */
	public void filterContacts(String keyWords, boolean isSearch) {
		List<PhotoItem> contactSource = null;
		// A search narrows whatever the adapter currently shows, while a non-search call starts
		// again from the full contactList.
		if (isSearch) {
			contactSource = contactAdapter.getContacts();
		} else {
			contactSource = contactList;
		}
		List<PhotoItem> matchContacts = new ArrayList<PhotoItem>();
		int type = getSearchType(keyWords);
		sideBar.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
		// An empty or blank keyword restores the whole source list unchanged and shows the side
		// bar again.
		if (type == 0) {
			matchContacts = contactSource;
		} else {
			String keyPinyin = PinyinUtil.getPinyin(keyWords).toUpperCase();
			for (int i = 0; i < contactSource.size(); i++) {
				PhotoItem contact = contactSource.get(i);
				String name = contact.getTitle();
				String namePinyin = PinyinUtil.getPinyin(name).toUpperCase();
				// For keyword "zs" the type is 2 and keyPinyin is "ZS". A contact then matches if
				// the upper-cased pinyin of its name starts with "ZS", or if the upper-cased
				// getInitials of its name contains "ZS". Only the test for the current type can be
				// true, so a digit keyword never matches by name.
				boolean nameMatch = type == 1 && name.contains(keyWords);
				boolean pinyinMatch = type == 2
						&& (namePinyin.startsWith(keyPinyin) || PinyinUtil
								.getInitials(name).toUpperCase()
								.contains(keyWords.toUpperCase()));
				// The phone number is stored in the item's path, so type 3 matches any contact
				// whose number contains the typed text.
				boolean numberMatch = type == 3 && contact.getPath().contains(keyWords);

				if (nameMatch || pinyinMatch || numberMatch) {
					matchContacts.add(contactSource.get(i));
				}
			}
		}
		contactAdapter.setContacts(matchContacts);
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * 判断搜索的类型 1根据名字 2根据拼音 3根据号码
	 * 
	 * @return 0 不输入搜索信息
	 */
	private int getSearchType(String keyWords) {
		if (keyWords == null || TextUtils.isEmpty(keyWords.trim())) {
			return 0;
		}
		keyWords = keyWords.trim().toUpperCase();
		// After upper-casing, 65 to 90 are 'A' to 'Z'. A first character outside that range means a
		// number search when it is a digit ("138" gives 3), else a name search ("张" gives 1).
		if (keyWords.charAt(0) < 65 || keyWords.charAt(0) > 90) {
			return Character.isDigit(keyWords.charAt(0)) ? 3 : 1;
		}
		// An all-letter keyword such as "ZHANG" passes every character and returns 2, while "A1"
		// fails at the digit and returns 3.
		for (int i = 0; i < keyWords.length(); i++) {
			if (keyWords.charAt(i) < 65 || keyWords.charAt(i) > 90) {
				// 包含号码
				return 3;
			}
		}
		// 字母组合
		return 2;
	}

	private void registerSmsReceivers() {
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		// Both PendingIntents use request code 0 and flags 0. Their actions differ, so they stay
		// distinct.
		ContactListActivity.sentIntent = PendingIntent.getBroadcast(context, 0,
				sentIntent, 0);
		context.registerReceiver(smsSentReceiver, new IntentFilter(
				"SENT_SMS_ACTION"));

		Intent deliveryIntent = new Intent("DELIVERED_SMS_ACTION");
		deliveredIntent = PendingIntent.getBroadcast(context, 0,
				deliveryIntent, 0);
		context.registerReceiver(smsDeliveredReceiver, new IntentFilter(
				"DELIVERED_SMS_ACTION"));

	}

	/**
	 * Callable without an instance. The outcome of each send comes back as a broadcast with the
	 * actions registered in registerSmsReceivers.
	 */
	public static void sendSms(String mobilePhoneNumber, String content) {
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(mobilePhoneNumber, null, content, sentIntent,
				deliveredIntent);
	}

	/**
	 * 检查手机通讯录中联系人是否有注册
	 */
	public void checkRegisteredContacts() {
		RequestParams params = new RequestParams();
		StringBuffer sb = new StringBuffer();
		// phoneContacts must already be set by loadPhoneContacts, since it is iterated without a
		// null check. Each number is followed by a semicolon, so two numbers give "111;222;".
		for (PhotoItem item : phoneContacts) {
			sb.append(item.getPath() + ";");
		}
		params.put("telnumber", sb.toString());
		ServerApi.post("/CompareContactList", params,
				new ContactListResponseHandler(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the two receivers that onCreate registered, so each instance registers and
		// releases its own pair.
		context.unregisterReceiver(smsDeliveredReceiver);
		context.unregisterReceiver(smsSentReceiver);
	}

	public void handleContactsResponse(String result) {
		JSONObject jsonObj;
		try {
			jsonObj = JSONObject.parseObject(result);
			// A body that parses to null takes the same fallback path as malformed JSON.
			if (jsonObj == null) throw new JSONException("blank body");
			String notRegisterContacts = jsonObj.getString("unreg");
			contactList = new ArrayList<>();
			// Unregistered numbers become contacts sorted by pinyin.
			if (notRegisterContacts != null
					&& notRegisterContacts.length() > 0) {
				String phones[] = notRegisterContacts.split(";");
				PhotoItem item;
				contactList = new ArrayList<>();
				for (String phone : phones) {
					item = buildContact(phone);
					contactList.add(item);
				}
				if (contactList != null && contactList.size() >= 1) {
					Collections.sort(contactList, new ContactPinyinSortComparator(this));
				}
			}
			String registeredContacts = jsonObj.getString("reged_no_relation");
			// Registered numbers are collected in a fixed order: not followed (add), partners
			// (py), friends (hy), then blacklist (bl). The description tag records which group
			// each item came from.
			relatedContacts = new ArrayList<>();
			if (registeredContacts != null && registeredContacts.length() > 0) {
				String phones[] = registeredContacts.split(";");
				PhotoItem item;
				for (String phone : phones) {
					item = buildContact(phone);
					item.setDescription("add");// 未关注
					relatedContacts.add(item);
				}
			}
			registeredContacts = jsonObj.getString("reged_py_relation");
			if (registeredContacts != null && registeredContacts.length() > 0) {
				String phones[] = registeredContacts.split(";");
				PhotoItem item;
				for (String phone : phones) {
					item = buildContact(phone);
					item.setDescription("py");// 搭档
					relatedContacts.add(item);
				}
			}
			registeredContacts = jsonObj.getString("reged_hy_relation");
			if (registeredContacts != null && registeredContacts.length() > 0) {
				String phones[] = registeredContacts.split(";");
				PhotoItem item;
				for (String phone : phones) {
					item = buildContact(phone);
					item.setDescription("hy");// 好友
					relatedContacts.add(item);
				}
			}
			registeredContacts = jsonObj.getString("reged_hmd_relation");
			if (registeredContacts != null && registeredContacts.length() > 0) {

				String phones[] = registeredContacts.split(";");
				PhotoItem item;
				for (String phone : phones) {
					item = buildContact(phone);
					item.setDescription("bl");// 黑名单
					relatedContacts.add(item);
				}
			}
			listView.a();
			listView.setRefreshTime("刚刚");

			// contactList holds only this response's unregistered contacts, and those are
			// appended here.
			relatedContacts.addAll(contactList);
			// The final order is the four registered groups followed by the unregistered ones. A
			// copy is bound, so later changes to relatedContacts do not alter the shown list.
			contactList = new ArrayList<>(relatedContacts);
			contactAdapter.setContacts(contactList);
			contactAdapter.notifyDataSetChanged();
			CommonUtil.dismissProgressDialog();

		} catch (JSONException e) {
			CommonUtil.dismissProgressDialog();
			CommonUtil.showToast(this, "网络错误！");
			// On failure the previous list is kept if it has entries; otherwise the device
			// contacts are shown. If neither exists, the adapter is left as it was.
			if (contactList.size() >= 1) {
				contactAdapter.setContacts(contactList);
				contactAdapter.notifyDataSetChanged();
			} else {
				if (phoneContacts != null && phoneContacts.size() >= 1) {
					contactList = new ArrayList<PhotoItem>(phoneContacts);
					contactAdapter.setContacts(contactList);
					contactAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs each time the activity stops, while the loaded lists stay in the static fields.
		ServerApi.initClient();
	}

	/**
	 * Looks the number up by exact match on Phone.NUMBER. If no contact has it, the item carries
	 * only the number in its path. When several rows match, the last one read wins.
	 */
	private PhotoItem buildContact(String mobileNumber) {
		PhotoItem photoItem = new PhotoItem();
		photoItem.setPath(mobileNumber);
		ContentResolver contentResolver = this.getContentResolver();

		// 根据电话号码查询名字
		Cursor phonesCursor = contentResolver.query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID }, Phone.NUMBER + " = ?",
				new String[] { mobileNumber }, null);
		while (phonesCursor.moveToNext()) {
			int contactId = phonesCursor.getInt(phonesCursor
					.getColumnIndex(Phone.CONTACT_ID));
			Cursor contactCursor = contentResolver.query(
					Contacts.CONTENT_URI,
					new String[] { Contacts.DISPLAY_NAME },
					Contacts._ID + " = " + contactId, null, null);
			while (contactCursor.moveToNext()) {
				String contactName = contactCursor
						.getString(contactCursor
								.getColumnIndex(Contacts.DISPLAY_NAME));
				Bitmap contactPhoto = loadContactPhoto(Long
						.parseLong(contactId + ""));
				photoItem = new PhotoItem(contactId, contactName,
						contactPhoto, mobileNumber);
			}
			contactCursor.close();
		}
		phonesCursor.close();
		return photoItem;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode. 257 sets the description of the contact at
		// the returned position to py and 258 sets it to hy, using the "positon" extra or 1 when
		// it is missing.
		switch (resultCode) {
		case 257:
			if (contactAdapter != null) {
				int position = data.getIntExtra("positon", 1);
				PhotoItem contact = contactAdapter.getContact(position);
				contact.setDescription("py");
				contactAdapter.notifyDataSetChanged();
			}
			break;
		case 258:
			if (contactAdapter != null) {
				int position = data.getIntExtra("positon", 1);
				PhotoItem contact = contactAdapter.getContact(position);
				contact.setDescription("hy");
				contactAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * 刷新操作完成，设置刷新控件
	 */
	final void onRefreshComplete() {
		// Does the same two list-view steps that handleContactsResponse runs after a successful
		// reply.
		listView.a();
		listView.setRefreshTime("刚刚");
	}
}
