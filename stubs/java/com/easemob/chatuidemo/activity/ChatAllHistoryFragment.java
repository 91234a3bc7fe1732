// Stand-in for the Easemob demo app's ChatAllHistoryFragment: the logged-in account's conversations, newest first, with unread counts; a row opens ChatActivity. Its views are built in code.
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class ChatAllHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	/** Any message refreshes the list; 4097 also shows that the chat server is out of reach, 4098 hides it. */
	public static Handler mhandler;

	private Handler handler;
	private TextView errorView;
	private ArrayAdapter<String> adapter;
	private final List<EMConversation> shown = new ArrayList<EMConversation>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (errorView != null && msg.what == 4097) {
					errorView.setVisibility(View.VISIBLE);
				} else if (errorView != null && msg.what == 4098) {
					errorView.setVisibility(View.GONE);
				}
				refresh();
				return true;
			}
		});
		mhandler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		errorView = new TextView(getActivity());
		errorView.setText("无法连接到聊天服务器");
		errorView.setVisibility(View.GONE);
		root.addView(errorView);
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onDestroy() {
		if (mhandler == handler) {
			mhandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In this stub any row opens its chat, even a conversation with the logged-in account
		// itself, whereas the demo's fragment shows a notice and opens nothing for that row.
		EMConversation conversation = shown.get(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		if (conversation.isGroup()) {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
			intent.putExtra("groupId", conversation.getUserName());
		} else {
			intent.putExtra("userId", conversation.getUserName());
		}
		startActivity(intent);
	}

	/** Lists the conversations that hold messages, the latest message first. */
	public void refresh() {
		if (adapter == null) {
			return;
		}
		shown.clear();
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getLastMessage() != null) {
					shown.add(conversation);
				}
			}
		}
		Collections.sort(shown, new Comparator<EMConversation>() {
			public int compare(EMConversation a, EMConversation b) {
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		adapter.clear();
		for (EMConversation conversation : shown) {
			String name = conversation.getUserName();
			if (conversation.isGroup()) {
				EMGroup group = EMGroupManager.getInstance().getGroup(name);
				if (group != null) {
					name = group.getGroupName();
				}
			}
			int unread = conversation.getUnreadMsgCount();
			EMMessage last = conversation.getLastMessage();
			String text = last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last.getBody()).getMessage() : "";
			adapter.add(name + (unread > 0 ? " (" + unread + ")" : "") + "\n" + text);
		}
		adapter.notifyDataSetChanged();
	}
}
