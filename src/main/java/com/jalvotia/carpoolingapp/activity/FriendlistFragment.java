/*
 * Shows the current user's friends in a list, first from the local database and then from the
 * server. onCreate reads the cached rows and starts a POST to /GetMyFriends. onCreateView binds
 * whatever is cached, and the later response replaces the shared list field and rebinds. The
 * static mhandler lets other code request a rebind from the database with message 0, and onResume
 * repeats the server request. Tapping a row opens UserDetailInfoActivity with that user's
 * username, flag 1 and the user object.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.FriendsAdapter;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.net.ServerApi;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

public class FriendlistFragment extends Fragment implements View.OnClickListener {

	private MyApplication app;
	private SharedPreferences preference;
	private String usertel;
	private Context mcontext;
	private ListView myFriendsLit;
	/**
	 * Shared by the click listeners, the server callback and the handler. Listeners read it at
	 * click time, so a tapped position indexes the list most recently assigned here.
	 */
	private List<PyUser> list;
	private TextView tv_comment;
	/**
	 * Static so other classes can post to it. It is null before onCreateView and after
	 * onDestroyView, so senders must check it first.
	 */
	public static Handler mhandler = null;
	FriendsAdapter adapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		preference = app.sPreferences;
		// When no number is stored, an empty string is used and sent as is in the request.
		usertel = preference.getString("usertel", "");
		mcontext = this.getActivity();
		// Cached friends are read with argument "1" so onCreateView can show them before the
		// network reply arrives.
		list = UserDao2.getDbInstance(getActivity()).getUserDBlist("1");
		requestMyFriends();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.comment, container, false);

		myFriendsLit = (ListView)parentView.findViewById(R.id.lv_comment);
		tv_comment = (TextView)parentView.findViewById(R.id.tv_comment);

		// With no cached rows, no adapter is set here, and the server reply decides what is shown.
		if(list!=null&&list.size()>0){
			FriendsAdapter adapter = new FriendsAdapter(mcontext, list);
			myFriendsLit.setAdapter(adapter);
			tv_comment.setVisibility(View.GONE);
			myFriendsLit.setVisibility(View.VISIBLE);
		}
		myFriendsLit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mcontext,
						UserDetailInfoActivity.class);
				intent.putExtra("tel", list.get(position).getUsername());
				intent.putExtra("flag", 1);// 查询好友
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", (Serializable) list
						.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Message 0 rereads the database. An empty result leaves the current list and
					// views untouched.
					List<PyUser> dbList = UserDao2.getDbInstance(getActivity()).getUserDBlist("1");
					if(dbList!=null&&dbList.size()>0){
						list = dbList;
						FriendsAdapter adapter = new FriendsAdapter(mcontext,list);
						myFriendsLit.setAdapter(adapter);
						tv_comment.setVisibility(View.GONE);
						myFriendsLit.setVisibility(View.VISIBLE);
					}
					break;

				default:
					break;
				}
			}

		};
		return parentView;
	}

	private void requestMyFriends() {
		RequestParams params = new RequestParams();
		params.put("tel", usertel);
		params.put("flag", 1);

		ServerApi.post("/GetMyFriends", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonStr = new String(responseBody);
				// new String never returns null, so only an empty body or the literal "[]" takes
				// the empty branch; any other text goes to the parser.
				if(jsonStr!=null&&!jsonStr.equals("[]")&&!jsonStr.equals("")){
				tv_comment.setVisibility(View.GONE);
				try{
					list = JSON.parseArray(jsonStr, PyUser.class);
					
				}catch(JSONException e){
					// Text that does not parse as a PyUser array hides the list and shows the
					// placeholder text instead.
					tv_comment.setVisibility(View.VISIBLE);
					myFriendsLit.setVisibility(View.GONE);
					return ;
				}
				// The parse result is checked again, so a null or empty result also shows the
				// placeholder rather than binding an empty adapter.
				if (list == null||list.size()<1) {
					tv_comment.setVisibility(View.VISIBLE);
					myFriendsLit.setVisibility(View.GONE);
				} else {
					FriendsAdapter adapter = new FriendsAdapter(mcontext,
							list);
					myFriendsLit.setAdapter(adapter);
					tv_comment.setVisibility(View.GONE);
					myFriendsLit.setVisibility(View.VISIBLE);
					myFriendsLit
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(mcontext,
											UserDetailInfoActivity.class);
									intent.putExtra("tel", list.get(position)
											.getUsername());
									intent.putExtra("flag", 1);// 查询好友
									Bundle bundle = new Bundle();
									bundle.putSerializable("user", (Serializable)list.get(position));
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
				}
			}else{
				tv_comment.setVisibility(View.VISIBLE);
				myFriendsLit.setVisibility(View.GONE);
			}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request only shows a toast. The views keep whatever the cache or an
				// earlier reply put there.
				Toast.makeText(mcontext, "获取好友列表失败！", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so posts made after the view is gone find null instead of a handler bound to
		// destroyed views.
		mhandler = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first show this follows the request already started in onCreate, so the server is
		// queried twice when the fragment first appears.
		requestMyFriends();
	}

}
