/*
 * Lists the current user's contacts of type "2" and opens UserDetailInfoActivity for a tapped row.
 * onCreate first loads the list from UserDao2, then posts /GetMyFriends with the user's tel.
 * onResume posts it again each time the fragment resumes, and a successful response replaces both
 * the list and the adapter. The static mhandler lets other code reload the list from the database
 * by sending what 0. It exists only between onCreateView and onDestroyView. Every path shows
 * either the ListView or the tv_comment placeholder, never both.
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

public class PylistFragment extends Fragment implements View.OnClickListener{
	private List<PyUser> list;
	private Context mcontext;
	private ListView myFriendsLit;
	private SharedPreferences preference;
	private String usertel;
	private MyApplication app;
	private TextView tv_comment;
    /**
     * This is static, so at most one instance's handler is reachable at a time. It is null before
     * onCreateView and after onDestroyView, so senders must check for null.
     */
    public static Handler mhandler =null;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		app=(MyApplication) getActivity().getApplication();
		preference=app.sPreferences;
		usertel=preference.getString("usertel", "");
		mcontext=getActivity();
		UserDao2 dbInstance = UserDao2.getDbInstance(getActivity());
		// 2 代表同路人
		list=dbInstance.getUserDBlist("2");
		// The response callback writes to tv_comment and myFriendsLit, which are only assigned in
		// onCreateView.
		requestMyFriends();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.comment, container, false);
		myFriendsLit = (ListView) parentView.findViewById(R.id.lv_comment);
		tv_comment=(TextView) parentView.findViewById(R.id.tv_comment);
		// A null or empty database result shows the placeholder text instead of the list.
		if (list!=null&&list.size()>0) {
			FriendsAdapter adapter=new FriendsAdapter(mcontext, list);
			myFriendsLit.setAdapter(adapter);
			tv_comment.setVisibility(View.GONE);
			myFriendsLit.setVisibility(View.VISIBLE);
		}else {
			tv_comment.setVisibility(View.VISIBLE);
			myFriendsLit.setVisibility(View.GONE);
		}
		
		// The click position indexes the current list. The detail screen receives the username as
		// "tel", flag 2, and the PyUser itself as the Serializable extra "user".
		myFriendsLit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int id,
					long arg3) {
				Intent intent = new Intent(mcontext,UserDetailInfoActivity.class);
				intent.putExtra("tel",list.get(id).getUsername());
				intent.putExtra("flag", 2);
				Bundle bundle =new Bundle();
				bundle.putSerializable("user", (Serializable)list.get(id));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
       //写一个静态Handler,刷新好友列表所用
        mhandler=new Handler(){
           @Override
           public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	// Only what == 0 is handled. An empty reload shows the placeholder instead of the list.
        	if (msg.what==0) {
        		// This reloads from the local database, not the server, so it shows whatever was
        		// last stored under type "2".
        		UserDao2 dbInstance = UserDao2.getDbInstance(getActivity());
        		list=dbInstance.getUserDBlist("2");
        		if (list!=null&&list.size()>0) {
        			FriendsAdapter adapter=new FriendsAdapter(mcontext, list);
        			myFriendsLit.setAdapter(adapter);
        			tv_comment.setVisibility(View.GONE);
        			myFriendsLit.setVisibility(View.VISIBLE);
        		}else {
        			tv_comment.setVisibility(View.VISIBLE);
        			myFriendsLit.setVisibility(View.GONE);
        		}
        		
			}
        	}
        };
		return parentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing pending messages and clearing the static field stops a queued what 0 from
		// reaching views that no longer exist.
		if (mhandler != null) {
			mhandler.removeCallbacksAndMessages(null);
			mhandler = null;
		}
	}
	

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * flag 2 is the same type code used for the database lookups, so the server and local lists
	 * describe the same group.
	 */
	private void requestMyFriends() {
		RequestParams params = new RequestParams();
		params.put("tel", usertel);
		// flag的值 表示查询用户的状态
		params.put("flag", 2);
		ServerApi.post("/GetMyFriends", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] headers,
							byte[] responseBody) {
						// A null body changes nothing, so the list currently shown stays.
						if (responseBody != null) {
							String jsonStr = new String(responseBody);
							// Only a body exactly equal to "[]" counts as empty here. For example,
							// "[ ]" falls through to parsing, and the size check below then
							// catches it.
							if (jsonStr !=null && !jsonStr.equals("[]")) {
								tv_comment.setVisibility(View.GONE);
								// 用阿里巴巴比较火的第三方包将 String解析 ,存入List中
								try {
									// If parsing throws, list keeps its previous value, but the
									// placeholder is still shown and the method returns.
									list = JSON.parseArray(jsonStr, PyUser.class);
									} catch (JSONException e) {
										tv_comment.setVisibility(View.VISIBLE);
										myFriendsLit.setVisibility(View.GONE);
										return;
									}
									// The server result replaces the list in memory only. Nothing
									// here writes it back to UserDao2.
									if (list!=null&&list.size()>=1) {
										FriendsAdapter adapter = new FriendsAdapter(mcontext, list);
										myFriendsLit.setAdapter(adapter);
										myFriendsLit.setVisibility(View.VISIBLE);
										tv_comment.setVisibility(View.GONE);
										// The listener is replaced so that clicks index the server
										// list. If reading the row throws, a toast is shown and no
										// activity starts.
										myFriendsLit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int id, long arg3) {
													Intent intent = new Intent(mcontext,UserDetailInfoActivity.class);
													try {														
													intent.putExtra("tel",list.get(id).getUsername());
													Bundle bundle =new Bundle();
													bundle.putSerializable("user", (Serializable)list.get(id));
													intent.putExtras(bundle);
													} catch (Exception e) {
														Toast.makeText(mcontext, "无法获取好友信息！请检查网络连接", Toast.LENGTH_SHORT).show();
														e.printStackTrace();
														return;
													}
													// flag的值 表示查询用户的状态
													intent.putExtra("flag", 2);
													startActivity(intent);
											} 
										});
									}
									else {
										tv_comment.setVisibility(View.VISIBLE);
										myFriendsLit.setVisibility(View.GONE);
									}
							} else {
								tv_comment.setVisibility(View.VISIBLE);
								myFriendsLit.setVisibility(View.GONE);
							}
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// On failure only a toast appears, and the list currently shown stays.
						Toast.makeText(mcontext, "无法获取好友信息！请检查网络连接",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		requestMyFriends();
	}
	
}
