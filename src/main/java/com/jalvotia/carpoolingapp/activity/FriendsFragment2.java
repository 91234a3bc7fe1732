/*
 * Shows the user's friends: the list is filled at once from the local database (users stored with
 * relation "2"), then the server is asked for the current list, which FriendsResponseHandler3
 * writes back to the database and the adapter. A long-press context menu removes a friend (server
 * flag 0) or blacklists one (server flag 3 plus a blacklist call to the chat library), and
 * UpdateFriendsResponseHandler drops the row on success. The friends list, adapter, list view,
 * empty view and progress dialog are package fields shared with those handlers and runnables. The
 * views are assigned before loadFriends sends the request, because the reply touches them.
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

/**
 * 好友界面
 *
 */
public class FriendsFragment2 extends Fragment implements View.OnClickListener{
	/**
	 * Read by list position in the click listeners and the context menu, so it must match the
	 * adapter's order; the server reply and database refresh replace it wholesale.
	 */
	public List<PyUser> friends;
	ListView listView;
	PersonListAdapter adapter;
	/**
	 * Static, so the FriendsHandler2 of the most recently created view can be reached from
	 * outside; a message with what == 0 reloads the list from the database.
	 */
	public static Handler handler = null;
	private MyApplication app;
	/**
	 * Shown only for deletion; UpdateFriendsResponseHandler cancels it when the reply or failure
	 * arrives.
	 */
	ProgressDialog progressDialog;
	Context context;
	private SharedPreferences prefs;
	/**
	 * The current user's phone number from preference "usertel", empty when unset, sent as-is in
	 * every request.
	 */
	private String tel;
	TextView emptyView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		prefs = app.prefs;
		tel = prefs.getString("usertel", "");
		context=getActivity();
		
		//从本地数据库获取朋友列表
		friends = UserDao2.getInstance(getActivity()).getUsersByRelation("2");
		
		// A single adapter is kept; later refreshes swap its data through setUsers instead of
		// creating a new one.
		adapter = new PersonListAdapter(context, friends);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friends, container, false);
		
		//布局控件
		listView=(ListView)view.findViewById(R.id.listFriends);
		//设置数据源
		listView.setAdapter(adapter);
		
		emptyView = (TextView)view.findViewById(R.id.emptyContainer);
		
		// Chooses between the list and the empty message from the cached data; the server reply
		// may switch them again.
		if(friends!=null && friends.size()>0){
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		
		//绑定单击事件
		listView.setOnItemClickListener(new FriendItemClickListener2(this));
		
		//绑定上下文菜单
		registerForContextMenu(listView);
		
		// Replaced on every view creation, so the static field points at the handler bound to this
		// fragment.
		handler=new FriendsHandler2(this);
		
		//获取朋友列表,并且替换旧的朋友列表
		loadFriends();
		
		return view;
	}
	
	/**
	 * 从服务器获取朋友列表
	 */
	private void loadFriends() {
		// The flag value 2 is the same value used for the friend relation in the local database
		// queries and inserts.
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("flag",2);
		
		ServerApi.post("/GetMyFriends", params, new FriendsResponseHandler3(this));
	}

	@Override
	public void onClick(View v) {
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.context_friendslist, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both actions read the row position from the menu info, so that position must still index
		// friends when the item is chosen.
		boolean flag = false;
		if (item.getItemId() == R.id.deleteFriend) {
			//删除联系人
			updateFriendRelation(tel,
					friends.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).getUsername(),
					0,
					friends.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position),
					((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position
					);
			
			// The dialog is opened after the request is sent. The reply handler cancels it
			// through this field.
			progressDialog = new ProgressDialog(getActivity());
			String stri = getResources().getString(R.string.deleting);
			progressDialog.setMessage(stri);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			flag = true;
		} else if (item.getItemId() == R.id.blacklistFriend) {
			//将联系人加入黑名单
			updateFriendRelation(tel,
					friends.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).getUsername(),
					3,
					friends.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position),
					((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position
					);
			// The server relation was already set to 3 above; this also blacklists the user in the
			// chat library on a separate thread with its own dialog.
			blackListOperation(friends.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).getUsername());
			flag = true;
		} else {
			return super.onContextItemSelected(item);
		}
		// Reached only after one of the two handled items, so the event is consumed.
		return flag ? true : super.onContextItemSelected(item);
	}

	/**
	 * 向服务器更新好友关系
	 */
	private void updateFriendRelation(final String tel1, final String tel2,
			final int flag, final PyUser friend, final int index) {
		
		// The handler keeps flag, tel2 and index so it can update the list and the local database
		// once the server confirms.
		RequestParams params = new RequestParams();
		params.put("mytel", tel1);
		params.put("friendtel", tel2);
		params.put("flag", flag);
		ServerApi.get("/UpdateFriends", params, new UpdateFriendsResponseHandler(this, flag, tel2, index));
	}
	
	/**
	 * 把联系人加入黑名单
	 */
	private void blackListOperation(final String tel2) {
		// The dialog and all three strings are prepared on the UI thread; the worker only
		// dismisses the dialog and shows one of the two messages.
		final ProgressDialog pd = new ProgressDialog(getActivity());
		String st = getResources().getString(R.string.be_removing);
		final String st1 = getResources().getString(R.string.remove_congratulation);
		final String st2 = getResources().getString(R.string.remove_fail);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new BlacklistRunnable(this, tel2, pd, st1, st2)).start();
	}
}
