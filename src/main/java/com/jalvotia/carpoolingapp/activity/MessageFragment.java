/*
 * Shows the user's recent chats, which RecentDaoImpl reads by the stored phone number, in the
 * comment layout's list. The list is rebuilt on every onResume and whenever ChatBroadcastReceiver
 * calls refreshList; the fragment registers itself for that in onCreate. refreshList only posts to
 * a handler, so the rebuild runs on the handler's thread rather than the caller's.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.MessageListAdapter;
import com.jalvotia.carpoolingapp.chat.ChatBroadcastReceiver;
import com.jalvotia.carpoolingapp.chat.RecentChatBean;
import com.jalvotia.carpoolingapp.chat.RecentChatDao;
import com.jalvotia.carpoolingapp.chat.RecentDaoImpl;

import java.util.List;

public class MessageFragment extends Fragment implements View.OnClickListener, ChatBroadcastReceiver.RefreshMessageList {

	private MyApplication app;
	private SharedPreferences preference;
	private String usertel;
	private Context mcontext;
	private ListView myFriendsLit;
	private TextView tv_comment;
	private RecentChatDao recentDao;
	
	/**
	 * msg.what is ignored, so every message, including the 1 sent by refreshList, rebuilds the
	 * list.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			requestMyFriends();
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		preference = app.sPreferences;
		usertel = preference.getString("usertel", "");
		mcontext = this.getActivity();
		recentDao = new RecentDaoImpl(mcontext);
		ChatBroadcastReceiver.setRefreshListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.comment, container, false);

		myFriendsLit = (ListView)parentView.findViewById(R.id.lv_comment);
		tv_comment = (TextView)parentView.findViewById(R.id.tv_comment);

		return parentView;
	}

	/**
	 * Each call rereads the DAO for usertel and replaces the adapter; the old adapter is not
	 * updated.
	 */
	private void requestMyFriends() {
		
		List<RecentChatBean> list = recentDao.getList(usertel);
		MessageListAdapter adapter = new MessageListAdapter(mcontext, list);
		myFriendsLit.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		requestMyFriends();
	}

	/**
	 * 刷新信息列表.
	 */
	@Override
	public void refreshList() {
		handler.sendEmptyMessage(1);
	}
}
