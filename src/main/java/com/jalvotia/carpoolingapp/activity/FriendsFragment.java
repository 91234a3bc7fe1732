/*
 * Shows the user's friends, first from the local user table (relation "1") and then from the
 * server. A long-press context menu lets the user delete or shield a friend. onCreate reads the
 * user's phone number and the cached friends; onCreateView wires up the list, sets a static
 * handler and starts the server load. The server reply (FriendsResponseHandler) refreshes both the
 * list and the table. Menu actions send an update request that FriendActionResponseHandler
 * answers, and shielding also blacklists the contact on a background thread through BlacklistTask.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.PersonListAdapter;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.net.ServerApi;

import java.util.List;

public class FriendsFragment extends Fragment implements View.OnClickListener {
	ListView friendList;
	TextView emptyView;
	PersonListAdapter friendAdapter;
	/**
	 * Shared with the helper classes: FriendsResponseHandler and FriendsUpdateTask replace it,
	 * FriendRemoveTask removes from it and the click listeners index into it. It must stay the
	 * list the adapter shows.
	 */
	List<PyUser> friends;
	Context context;
	/**
	 * Created in the delete branch of the context menu and cancelled by
	 * FriendActionResponseHandler when the reply arrives.
	 */
	ProgressDialog progressDialog;
	private SharedPreferences prefs;
	private String myTel;
	private MyApplication app;
	/**
	 * Static so any code holding it can post message 0, which FriendsHandler turns into a reload
	 * from the local table; it is replaced on each onCreateView.
	 */
	public static Handler handler = null;

	public FriendsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		prefs = app.preferences;
		// Falls back to an empty string when no "usertel" is stored, and that value is then sent
		// as the user's number in every request.
		myTel = prefs.getString("usertel", "");
		context = FriendsFragment.this.getActivity();
		// Relation "1" rows are the ones FriendsResponseHandler writes with relation 1, so the
		// cached friends show before the server answers.
		friends = UserDao2.getInstance(getActivity()).getUsersByRelation("1");
		friendAdapter = new PersonListAdapter(context, friends);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_people, container, false);
		friendList = (ListView) view.findViewById(R.id.roomListView);
		emptyView = (TextView) view.findViewById(R.id.emptyView);

		friendList.setAdapter(friendAdapter);
		// The views are switched only when cached friends exist; otherwise the layout's own
		// visibility stays until the server reply.
		if (friends != null && friends.size() > 0) {
			emptyView.setVisibility(View.GONE);
			friendList.setVisibility(View.VISIBLE);
		}

		friendList.setOnItemClickListener(new FriendItemClickListener(this));
		registerForContextMenu(friendList);
		handler = new FriendsHandler(this);
		// Runs after the views and adapter are set up, because the response handler writes to
		// emptyView, friendList and friendAdapter.
		loadFriends();
		return view;
	}

	// 获取好友数据
	private void loadFriends() {
		RequestParams params = new RequestParams();
		params.put("tel", myTel);
		params.put("flag", 1);
		// The reply goes to FriendsResponseHandler, which parses it and updates both the list and
		// the local table.
		ServerApi.post("/GetMyFriends", params, new FriendsResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		android.view.MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.context_notify_chat, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean isHandled = false;
		// Both branches read the long-pressed row index from AdapterContextMenuInfo and look that
		// friend up in the current list.
		if (item.getItemId() == R.id.deleteFriend) {
			// Delete sends flag 0, which FriendActionResponseHandler answers with a delete-success
			// toast when the reply is "true".
			updateFriend(myTel,
					friends.get(
							((AdapterView.AdapterContextMenuInfo) item
									.getMenuInfo()).position).getUsername(), 0,
					friends.get(((AdapterView.AdapterContextMenuInfo) item
							.getMenuInfo()).position),
					(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position));

			// FriendActionResponseHandler closes this dialog when the reply arrives.
			progressDialog = new ProgressDialog(getActivity());
			String st3 = getResources().getString(R.string.deleting);
			progressDialog.setMessage(st3);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			isHandled = true;
		} else if (item.getItemId() == R.id.shield) {
			// Shield sends flag 3 to the server and also adds the contact to the chat blacklist.
			// The two results are reported separately, and a "true" server reply also removes the
			// friend from the list.
			updateFriend(myTel,
					friends.get(
							((AdapterView.AdapterContextMenuInfo) item
									.getMenuInfo()).position).getUsername(), 3,
					friends.get(((AdapterView.AdapterContextMenuInfo) item
							.getMenuInfo()).position),
					(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position));
			addToBlacklist(friends
					.get(((AdapterView.AdapterContextMenuInfo) item
							.getMenuInfo()).position).getUsername());
			isHandled = true;
		}

		// Items this fragment does not handle go to the superclass result instead of being
		// reported as consumed.
		return isHandled ? true : super.onContextItemSelected(item);
	}

	// 删除好友，拉黑好友
	private void updateFriend(String mytel, String friendtel, int flag,
			PyUser pyuser, int position) {
		RequestParams params = new RequestParams();
		params.put("mytel", mytel);
		params.put("friendtel", friendtel);
		params.put("flag", flag);

		// friendtel and position go to the response handler so it can delete the local row and
		// remove the list entry on success.
		ServerApi.get("/UpdateFriends", params, new FriendActionResponseHandler(
				FriendsFragment.this, friendtel, flag, position));
	}

	private void addToBlacklist(final String tel) {
		// Created and shown on the UI thread before the worker starts; the worker's result tasks
		// close it.
		final ProgressDialog dialog = new ProgressDialog(getActivity());
		String st1 = getResources().getString(R.string.Is_moved_into_blacklist);
		final String st2 = getResources().getString(
				R.string.Move_into_blacklist_success);
		final String st3 = getResources().getString(
				R.string.Move_into_blacklist_failure);
		dialog.setMessage(st1);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The blacklist call blocks, so it runs on a new Thread, and BlacklistTask posts its
		// result back with runOnUiThread.
		new Thread(new BlacklistTask(this, tel, dialog, st2, st3)).start();
	}
}
