// Stand-in for the Easemob demo app's ChatActivity: the messages with one user (extra "userId") or group ("chatType" 2 with "groupId"), a text box and a send button; its views are built in code.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;

public class ChatActivity extends Activity implements EMEventListener, View.OnClickListener {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	private String toChatUsername;
	private boolean group;
	private EMConversation conversation;
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private EditText editText;
	private Button sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE) == CHATTYPE_GROUP;
		toChatUsername = getIntent().getStringExtra(group ? "groupId" : "userId");
		String title = getIntent().getStringExtra("nickname");
		if (TextUtils.isEmpty(title)) {
			EMGroup emGroup = group ? EMGroupManager.getInstance().getGroup(toChatUsername) : null;
			title = emGroup != null ? emGroup.getGroupName() : toChatUsername;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setPadding(16, 16, 16, 16);
		root.addView(titleView);
		listView = new ListView(this);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		editText = new EditText(this);
		bar.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		sendButton = new Button(this);
		sendButton.setText("发送");
		sendButton.setOnClickListener(this);
		bar.addView(sendButton);
		root.addView(bar);
		setContentView(root);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This stub registers only new-message events, whereas the demo's ChatActivity also
		// registers other event kinds here and pushes itself onto DemoHXSDKHelper's activity list.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		refresh();
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		String text = editText.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (group) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setTo(toChatUsername);
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().sendMessage(message, null);
		editText.setText("");
		refresh();
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		String id = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		// A message for another chat is dropped here, whereas the demo's activity hands it to the
		// SDK helper's notifier.
		if (toChatUsername.equals(id)) {
			runOnUiThread(new Runnable() {
				public void run() {
					refresh();
				}
			});
		}
	}

	/** Shows the conversation's messages, oldest first, and marks them read. */
	private void refresh() {
		adapter.clear();
		synchronized (conversation) {
			for (EMMessage message : conversation.getAllMessages()) {
				String who = message.direct == EMMessage.Direct.SEND ? "我" : message.getFrom();
				String text = message.getBody() instanceof TextMessageBody
						? ((TextMessageBody) message.getBody()).getMessage() : "";
				adapter.add(who + ": " + text);
			}
		}
		conversation.resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
	}
}
