// Stand-in for the Easemob demo app's GroupsActivity: the logged-in account's groups; a row opens the group's ChatActivity. Its views are built in code.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupsActivity extends Activity implements AdapterView.OnItemClickListener {
	public static GroupsActivity instance;
	/** Any message refreshes the group list. */
	public static Handler mhandler;

	private Handler handler;
	private ArrayAdapter<String> adapter;
	private List<EMGroup> groups = new ArrayList<EMGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		CommonUtils.watch(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText("群聊");
		titleView.setTextSize(18);
		titleView.setPadding(16, 16, 16, 16);
		root.addView(titleView);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		root.addView(listView);
		setContentView(root);
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				refresh();
				return true;
			}
		});
		mhandler = handler;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		if (mhandler == handler) {
			mhandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
		// Every row here is a group, so a position indexes the group list directly, whereas the
		// demo's list puts fixed rows, such as creating a group, above the groups.
		intent.putExtra("groupId", groups.get(position).getGroupId());
		startActivity(intent);
	}

	private void refresh() {
		groups = EMGroupManager.getInstance().getAllGroups();
		adapter.clear();
		for (EMGroup group : groups) {
			adapter.add(group.getGroupName());
		}
		adapter.notifyDataSetChanged();
	}
}
