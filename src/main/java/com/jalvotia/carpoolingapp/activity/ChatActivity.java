/*
 * Shows one text conversation between the signed-in user and one peer, both identified by phone
 * number. onCreate reads the stored account and location, registers a receiver for new-message
 * broadcasts and binds ChatService. When the service connects, the peer comes from the launching
 * Intent and a chain of asynchronous requests begins: unread messages are saved locally, the
 * peer's profile and distance are loaded, stored history is shown, and a received notice is sent.
 * Outgoing text goes through the service, the list adapter and the local database. Incoming text
 * from the broadcast or the Smack listener is shown only when the sender equals chatId.
 */
package com.jalvotia.carpoolingapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.py.packet.BasePackage;
import com.chat.py.packet.PackageFactory;
import com.chat.py.packet.TextPackage;
import com.chat.py.service.ChatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.ChatBean;
import com.jalvotia.carpoolingapp.chat.ChatAdapter;
import com.jalvotia.carpoolingapp.chat.ChatBroadcastReceiver;
import com.jalvotia.carpoolingapp.chat.ChatDao;
import com.jalvotia.carpoolingapp.chat.ChatDaoImpl;
import com.jalvotia.carpoolingapp.chat.MessageBean;
import com.jalvotia.carpoolingapp.chat.RecentChatDao;
import com.jalvotia.carpoolingapp.chat.RecentDaoImpl;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.ToastUtil;
import com.jalvotia.carpoolingapp.view.PyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * 
 * @类描述：与服务器及时交互页面
 */
public class ChatActivity extends Activity implements View.OnClickListener,
		MessageListener {
	private static final String TAG = "ChatActivity";

	/**
	 * Supplies sPreferences, which holds the account, password and last location read in init.
	 */
	private MyApplication app;
	private ServiceConnection serviceConnection;
	private BroadcastReceiver chatBroadcastReceiver;

	private ChatService chatService;
	private RecentDaoImpl recentDao;
	private ChatDao chatDao;
	/**
	 * Stays null until the service connects and the Intent carries "tel"; while null, every
	 * incoming message is dropped.
	 */
	private String chatId; // 通信的人的电话号码
	private String username; // 我的用户名（手机号）
	private String password; // 我的密码
	private String tel; // 聊天的对象的号码
	private String nickname; // 聊天的对象的昵称
	private TextView nickNameTV;
	private Button sendMessage;
	private EditText input;
	private ListView chat_listView;
	private ChatAdapter chatAdapter;
	private List<MessageBean> adapterList;
	private ImageButton back;
	private ImageButton userIcon; // 头像
	private ImageButton call_phone; // 打电话 的按钮
	/**
	 * A stored value of "0" for either coordinate means no location is known; getUserinfFromServer
	 * checks for it.
	 */
	private String myLatitude, myLongitude; // 存取我的经度维度
	/**
	 * Written by getUserinfFromServer and shown by the getFriendRelation callback, so it must be
	 * set before the relationship request is made.
	 */
	private String distanceText = ""; // 这里保存设置距离的文本内容
	// 在设置距离需要获取到2次网络数据后才能把这个字符串设置到控件中
	private TextView distance; // 这里保存到时候设置距离的控件
	private String friendIcon; // 对方的头像
	private boolean isDisConnect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 把当前页面加到全局队列中管理
		MyApplication.activityList.add(this);
		setContentView(R.layout.activity_chat);
		// init must run before initView, because initView attaches the adapter that init creates
		// to the list.
		init();
		regeBroadcaseReceiver();
		initView();
		setListener();
		// Binding comes last; the rest of setup continues in onServiceConnected, so chatService
		// and chatId stay null until then.
		bindChatService();
	}

	private void init() {
		app = (MyApplication) getApplication();
		username = app.sPreferences.getString("usertel", "");
		password = app.sPreferences.getString("userpwd", "");
		myLatitude = app.sPreferences.getString("latitude", "0");
		myLongitude = app.sPreferences.getString("logitude", "0");
		adapterList = new ArrayList<MessageBean>();
		chatAdapter = new ChatAdapter(this, adapterList);
		chatDao = new ChatDaoImpl(ChatActivity.this);
		recentDao = new RecentDaoImpl(ChatActivity.this);// 最近聊天
	}

	private void initView() {
		sendMessage = (Button) findViewById(R.id.ok);
		input = (EditText) findViewById(R.id.message_input);
		distance = (TextView) findViewById(R.id.distance);
		chat_listView = (ListView) findViewById(R.id.chat_listView);
		chat_listView.setAdapter(chatAdapter);
		back = (ImageButton) findViewById(R.id.back);
		call_phone = (ImageButton) findViewById(R.id.dial);
		nickNameTV = (TextView) findViewById(R.id.username);
		userIcon = (ImageButton) findViewById(R.id.usericon);
	}

	private void setListener() {
		sendMessage.setOnClickListener(this);
		back.setOnClickListener(this);
		call_phone.setOnClickListener(this);
		userIcon.setOnClickListener(this);
	}

	/**
	 * 
	 * @功能描述 从个人信息页面获取聊天对象手机号码及昵称
	 * @输入参数 无
	 * @返回值 无
	 */
	private void getUserInfFromIntent() {
		Intent intent = getIntent();
		tel = intent.getStringExtra("tel");
		nickname = intent.getStringExtra("nickname");
		// Marks this peer as the current chat for ChatBroadcastReceiver; onDestroy resets it to
		// null.
		ChatBroadcastReceiver.setCurrChatId(tel);
		nickNameTV.setText(nickname == null ? "" : nickname);
		// chatId changes only when the extra is present, but the later server calls pass tel even
		// when it is null.
		if (tel != null) {
			chatId = tel;
		}
		// 获取最近消息
		ifHasNewChatLog(username);
	}

	/**
	 * 
	 * @功能描述 发送已接收标识给对方
	 * @输入参数 recipientTel 对方手机号
	 * @返回值 无
	 */
	private void sendReceived(String recipientTel) {
		// The GET is not checked; both handlers leave the response unused.
		ServerApi.getNoParams("/GetUserPushMessage" + "?toTel=" + recipientTel
				+ "&message=to_received&fromTel=" + username, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	private void bindChatService() {
		Intent intent = new Intent(ChatActivity.this, ChatService.class);
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// chatService is assigned before getUserInfFromIntent, so sending works as soon as
				// chatId is known.
				chatService = ((ChatService.MyBinder) service).getChatService();
				chatService.setUsername(username);
				getUserInfFromIntent();
			}
		};
		this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void regeBroadcaseReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.chat.py.service.NEW_MESSAGE");
		chatBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reads the "packet" extra; only a TextPackage whose sender equals chatId is
				// shown, and every other packet is ignored.
				BasePackage packet = (BasePackage) intent.getExtras().getSerializable("packet");
				if (packet instanceof TextPackage) {
					TextPackage text = (TextPackage) packet;
					if (chatId != null && chatId.equals(text.getFrom())) {
						receiveMessage(text.getBody());
					}
				}
			}
		};
		registerReceiver(chatBroadcastReceiver, intentFilter);
	}

	/**
	 * 
	 * @功能描述 发送消息
	 * @输入参数 无
	 * @返回值 无
	 */
	private void sendMessage() {
		// Before the service binds, a click does nothing and the input is not cleared.
		if (chatService == null) {
			return;
		}
		String msg = input.getText().toString();
		// Empty input is not sent; the field is still cleared below.
		if (msg.length() > 0) {
			chatService.sendMessage(PackageFactory.getNormalMessage(username, chatId, msg,
					"normal message"));
			// The sent text is added to the list at once and stored with flag "to" and the device
			// time. Unlike unread server messages, which pass 1, this recent-chat entry passes 0.
			chatAdapter.addItem(new MessageBean(msg, "to", username, chatId));
			chatAdapter.notifyDataSetChanged();
			// 入库存储
			ChatBean bean = new ChatBean();
			bean.setFromtel(username);
			bean.setMessage(msg);
			bean.setTotel(chatId);
			bean.setTime(new Date().getTime());
			bean.setFlag("to");
			chatDao.insert(bean);
			recentDao.insertRecentChat(username, chatId, msg, 0);
		}
		input.setText("");
	}

	/**
	 * 
	 * @功能描述 接收消息
	 * @输入参数 无
	 * @返回值 无
	 */
	private void receiveMessage(final String msg) {
		// Posting to the list view puts the adapter change on the UI thread, whichever thread
		// calls this, such as the Smack callback in processMessage.
		chat_listView.post(new Runnable() {
			@Override
			public void run() {
				chatAdapter.addItem(new MessageBean(msg, "from", chatId, username));
				chatAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.usericon:
				Intent intent = new Intent(ChatActivity.this, UserDetailInfoActivity.class);
				intent.putExtra("tel", chatId);
				startActivity(intent);
				break;
			case R.id.dial:
				// 点击拨号的提示框
				final PyDialog dialog = new PyDialog(this, R.layout.dialog_blue_route_call, "拨打电话");
				dialog.show();
				// 修改对话框内容
				TextView tv = (TextView) dialog.getWindow().findViewById(R.id.call_tv);
				// Masks the middle digits: for chatId "12345678901" the text contains
				// "123****8901".
				tv.setText("确定要拨打电话到" + chatId.substring(0, 3) + "****" + chatId.substring(chatId.length() - 4) + "吗?");
				dialog.setItemOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any dialog item other than cancel places the call to chatId.
						if (v.getId() == R.id.call_cancle) {
							dialog.dismiss();
						} else {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + chatId));
							startActivity(intent);
							dialog.dismiss();
						}
					}
				}, R.id.call_cancle, R.id.call_ok);
				break;
			case R.id.ok:
				sendMessage();
				break;
			default:
				break;
		}
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		// Takes the part of the sender's address before '@'. For example, "12345678901@host/res"
		// becomes "12345678901", which is then compared with chatId.
		String from = message.getFrom().split("@")[0];
		if (from.equals(chatId)) {
			receiveMessage(message.getBody());
		}
	}

	/**
	 * 
	 * @功能描述 获取聊天记录
	 * @输入参数 mytel 当前用户的手机号，withTel 与之聊天用户手机号
	 * @返回值 无
	 */
	private void getChatRecord(String mytel, String withTel) {
		List<ChatBean> list = chatDao.getChatListByFromAndTo(mytel, withTel);
		// Each pass overwrites lastTime, so it ends as the time of the last stored record, or 0 if
		// there is none.
		long lastTime = 0l;
		MessageBean messageBean;
		for (int i = 0; i < list.size(); i++) {
			ChatBean chatBean = list.get(i);
			messageBean = new MessageBean();
			messageBean.setFlag(chatBean.getFlag());
			messageBean.setFrom(chatBean.getFromtel());
			messageBean.setMessage(chatBean.getMessage());
			messageBean.setTo(chatBean.getTotel());
			lastTime = chatBean.getTime();
			adapterList.add(messageBean);
		}
		// A row with flag "time" is added after the history. It shows the last time as month-day
		// hour:minute, or the no-history text when nothing was stored.
		messageBean = new MessageBean();
		if (lastTime != 0) {
			Date date = new Date(lastTime);
			String timeStr = new SimpleDateFormat("MM-dd HH:mm").format(date);
			messageBean.setMessage("" + timeStr);
		} else {
			messageBean.setMessage("之前暂无聊天记录");
		}
		messageBean.setFlag("time");
		adapterList.add(messageBean);
		chatAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @功能描述 用户下线
	 * @返回值 无
	 */
	private void reLogin() {
		// 清除用户的登录密码，并跳转至登录页面
		ToastUtil.showLongToast(this, "您已断开连接,请重新登陆");
		// commit writes the cleared account values synchronously, before the login page opens.
		@SuppressLint("CommitPrefEdits")
		SharedPreferences.Editor editor = MyApplication.getApplication().sPreferences.edit();
		editor.putString("usernickname","");
		editor.putString("userpwd","");
		editor.putString("usertel","");
		editor.putInt("xb",-1);
		editor.commit();
		Intent intent = new Intent(ChatActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	public String getChatId(){
        return chatId;
    }
	/**
	 * 
	 * @功能描述 消息列表是否有消息及处理
	 * @输入参数 String 当前用户手机号
	 * @返回值 无
	 */

	private void ifHasNewChatLog(String myTel) {
		// This local chatDao shadows the field of the same type.
		final ChatDao chatDao = new ChatDaoImpl(this);
		ServerApi.getNoParams("/GetUnreadChatLog" + "?myTel=" + myTel, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// JSONObject (key-value)
				// JSONArray 解析 遍历

				if (responseBody != null && responseBody.length > 0) {
					String result = new String(responseBody);
					// A body of the literal text "null" means there is nothing to save.
					if (!"null".equals(result)) {
						// 解析json字符串
						JSONArray jsonArr = JSON.parseArray(result);
						if (jsonArr != null) {
							for (int i = 0; i < jsonArr.size(); i++) {
								JSONObject jsonObj = (JSONObject) jsonArr.get(i);
								ChatBean bean = new ChatBean();
								bean.setFromtel(jsonObj.getString("from"));
								bean.setMessage(jsonObj.getString("message"));
								bean.setTotel(jsonObj.getString("to"));
								// Each saved message gets the device time at receipt; the JSON
								// time is not read.
								bean.setTime(new Date().getTime());
								bean.setFlag("from");
								chatDao.insert(bean);
								// Only the last element updates the recent-chat list, passing the
								// JSON "to" before "from" and 1 as the last argument.
								if (i == jsonArr.size() - 1) {
									RecentChatDao recentChatDao = new RecentDaoImpl(ChatActivity.this);
									recentChatDao.insertRecentChat(bean.getTotel(), bean.getFromtel(),
											bean.getMessage(), 1);
								}
							}
						}

					}
				}
				// The chain continues whether or not parsing ran. Because history is loaded later,
				// it includes the messages just saved.
				getUserinfFromServer(tel);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failure also moves the chain on, so history still loads.
				getUserinfFromServer(tel);
			}
		});
	}

	/**
	 * 
	 * @功能描述 获取服务器端用户的信息
	 * @输入参数 String 要获取信息的手机号
	 * @返回值 无
	 */

	private void getUserinfFromServer(String myTel) {
		ServerApi.getNoParams("/GetUserInf" + "?myTel="+myTel, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				JSONObject json = (JSONObject) JSON.parse(jsonStr);
				// 设置信息
				if (json != null) {
					String nickName = json.getString("name");
					String icon = json.getString("icon");
						// If either stored coordinate is exactly "0", the text says the distance
						// cannot be obtained instead of computing it.
						if (myLatitude.equals("0") || myLongitude.equals("0")) {
							distanceText = "距离:" + "无法获取";
						} else {
							// 先获取到本地存取的经纬度,与获取到的经度,维度计算距离,设置距离
							double latitude = json.getDoubleValue("latitude");
							double longitude = json.getDoubleValue("longitude");
							distanceText = "距离:"
									+ CommonUtil.formatDistanceBetween(Double.parseDouble(myLatitude), latitude, Double.parseDouble(myLongitude),
											longitude);
						}
					// The relationship request is made only after distanceText is set, because its
					// callback displays that text.
					getFriendRelation(username, tel);
					friendIcon = icon;
					nickNameTV.setText((nickName == null ? "" : nickName));
				}
				// History is loaded and the received notice is sent on both success and failure.
				getChatRecord(username, tel);

				// 发送已接收标识到对方
				sendReceived(tel);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				getChatRecord(username, tel);
				// 发送已接收标识到对方
				sendReceived(tel);
			}
		});
	}
	/**
	 * 根据两个人的手机号判断好友关系
	 *
	 */
	private void getFriendRelation(String myTel, String friendTel) {
		String url = "/GetRelationship" + "?myTel=" + myTel + "&friendTel=" + friendTel;
		// get()请求获取好友关系
		ServerApi.getNoParams(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headerArray, byte[] responseArray) {
				if (responseArray != null) {
					String relation = new String(responseArray);
					// 关系为"1"时不设置距离
					if (!"1".equals(relation)) {
						distance.setText(distanceText);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable arg2) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding and receiver made in onCreate, clears the current chat id and
		// leaves the global activity list.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		if (chatBroadcastReceiver != null) {
			unregisterReceiver(chatBroadcastReceiver);
		}
		ChatBroadcastReceiver.setCurrChatId(null);
		MyApplication.activityList.remove(this);
	}

	// 返回对方头像
	public String getFriendIcon() {
		// null until the profile request succeeds.
		return friendIcon;
	}
}
