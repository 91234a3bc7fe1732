/*
 * Receives broadcasts from the chat service and reacts by action name. Connection errors and
 * disconnects are only logged. New text packets are either route pushes, shown as a notification
 * that opens RouteListActivity with the body as params, or chat messages, which are stored with
 * flag "from" and the local receive time. For a chat message whose body is not the friend-offline
 * notice, a notification opens ChatActivity unless that sender's chat is already open, a
 * recent-chat entry is written, and the list listener is told to refresh. The open chat id and the
 * listener are static, so the UI sets them once and every receiver instance sees them.
 */
package com.jalvotia.carpoolingapp.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chat.py.packet.BasePackage;
import com.chat.py.packet.ErrorPackage;
import com.chat.py.packet.TextPackage;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.ChatActivity;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.activity.RouteListActivity;
import com.jalvotia.carpoolingapp.bean.ChatBean;

import java.util.Date;

public class ChatBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "ChatBroadcastReceiver";
	/**
	 * Static, so a listener set by the UI is seen by every receiver instance; null means no screen
	 * is listening.
	 */
	private static RefreshMessageList refreshListener;
	private ChatDao chatDao;
	private RecentDaoImpl recentChatDao;
	/**
	 * Number of the sender whose chat is open now; null means no chat is open, so every sender
	 * triggers a notification.
	 */
	private static String currChatId;
	
	public ChatBroadcastReceiver(Context context){
		chatDao=new ChatDaoImpl(context);
		recentChatDao=new RecentDaoImpl(context);
	}
	/**
	 * Android calls this no-argument form when it creates a receiver itself, so the DAOs take the
	 * application context from MyApplication.
	 */
	public ChatBroadcastReceiver(){
		chatDao=new ChatDaoImpl(MyApplication.getApplication());
		recentChatDao=new RecentDaoImpl(MyApplication.getApplication());
	}
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.chat.py.service.CONNECTION_ERROR".equals(action)) {
			Bundle bundle = intent.getExtras();
			// Expects the extras to carry an ErrorPackage under "packet"; missing extras or a
			// different type throw here.
			ErrorPackage errorPackage = (ErrorPackage) bundle.get("packet");
			Log.e(TAG, errorPackage.getMessage());
		} else if ("com.chat.py.service.DIS_CONNECTION".equals(action)) {
			Bundle bundle = intent.getExtras();
			ErrorPackage errorPackage = (ErrorPackage) bundle.get("packet");
			Log.e(TAG, errorPackage.getMessage());
		} else if ("com.chat.py.service.NEW_MESSAGE".equals(action)) {
			Bundle bundle = intent.getExtras();
			BasePackage basePack = (BasePackage) bundle.get("packet");
			// Only "text" packets are handled; every other packet type is ignored.
			if ("text".equals(basePack.getType())) {

				TextPackage pack = (TextPackage) basePack;
				// This exact metadata text marks a route push, which is never stored as chat.
				if ("push message for route".equals(pack.getMetadata())) {
					CreateInformForPush(context, pack.getBody());
				} else {
					ChatBean chatBean = new ChatBean();
					chatBean.setFromtel(pack.getFrom());
					chatBean.setMessage(pack.getBody());
					chatBean.setTotel(pack.getTo());
					// The stored time is when this device received the message, in epoch
					// milliseconds, not when it was sent.
					chatBean.setTime(new Date().getTime());
					chatBean.setFlag("from");
					chatDao.insert(chatBean);
					// The friend-offline notice is still stored, but it gets no notification, no
					// recent-chat entry and no refresh.
					if (!"好友已离线,无法接收您的消息".equals(pack.getBody())) {
						if (currChatId==null||!currChatId.equals(pack.getFrom()))
						CreateInform(context, pack.getFrom(),pack.getBody());
						// The recipient is passed as mytel and the sender as withtel, so the entry
						// is kept under the receiving user.
						insertRecentChat(pack.getTo(), pack.getFrom(), pack.getBody());
						if (refreshListener!=null) {
							refreshListener.refreshList();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds a sound-playing, auto-cancelling notification that opens ChatActivity with the
	 * sender's number under "tel".
	 */
	public void CreateInform(Context context, String tel,String message) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("tel", tel);
		// Extras are not part of PendingIntent matching. FLAG_UPDATE_CURRENT replaces the
		// extras of an existing matching PendingIntent with the new ones.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification(R.drawable.p, message, System.currentTimeMillis());
		n.setLatestEventInfo(context, "点击查看", "来自P友的新消息", pIntent);
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_SOUND;
		// Both notification methods post with id 100, so a new chat or push notification replaces
		// whichever one is showing.
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通过通知管理器来发起通知。如果id不同，则每click，在statu那里增加一个提示
		manager.notify(100, n);
	}
	/**
	 * Same as CreateInform, but opens RouteListActivity and passes the push body as "params".
	 */
	public void CreateInformForPush(Context context, String params) {
		Intent intent = new Intent(context, RouteListActivity.class);
		intent.putExtra("params", params);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification(R.drawable.p, params, System.currentTimeMillis());
		n.setLatestEventInfo(context, "点击查看", "来自P友的推送消息", pIntent);
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_SOUND;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通过通知管理器来发起通知。如果id不同，则每click，在statu那里增加一个提示
		manager.notify(100, n);
	}
	/**
	 * synchronized locks only this instance, so calls from separate receiver instances are not
	 * serialized against each other.
	 */
	public synchronized void insertRecentChat(String mytel, String withtel,String msg){
		recentChatDao.insertRecentChat(mytel, withtel, msg, 1);
	}
	
	public static void setCurrChatId(String id){
		ChatBroadcastReceiver.currChatId=id;
	}
	public static void setRefreshListener(RefreshMessageList listener) {
		refreshListener = listener;
	}

	/**
	 * Implemented by the chat screen to reload its messages after an incoming one is stored.
	 */
	public interface RefreshMessageList {
		public void refreshList();
	}

}
