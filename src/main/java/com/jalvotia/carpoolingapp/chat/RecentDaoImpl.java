/*
 * Stores the recent-chat list in the recentchat table of the UserDao2 database, one logical row
 * per pair of mytel and withtel. Updates and deletes match on both columns. insertRecentChat is
 * the combined entry point: an existing pair only gets its last message, flag and time updated. A
 * new pair first fetches the other party's name, icon and relationship from the server, and is
 * inserted when the response arrives.
 */
package com.jalvotia.carpoolingapp.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.net.ServerApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class RecentDaoImpl implements RecentChatDao {
	private UserDao2 sqlite;
	public RecentDaoImpl(Context context) {
		sqlite = UserDao2.getDbInstance(context);
	}
	
	@Override
	public void insert(RecentChatBean recentChatBean) {
		sqlite.insertTable("recentchat", recentChatBean.toContentValues());
		
	}

	@Override
	public void delete(String mytel, String withtel) {
		sqlite.deleteTable("recentchat", "withtel=? and mytel=?", new String[]{withtel, mytel});
	}

	@Override
	public void updateFlag(String mytel, String withtel, int flag) {
		ContentValues values = new ContentValues();
		values.put("flag", flag);
		sqlite.updateTable("recentchat", values, "withtel=? and mytel=?", new String[]{withtel, mytel});
	}

	@Override
	public void updateLastMsg(String mytel, String withtel, String lastmsg, int flag) {
		ContentValues values = new ContentValues();
		values.put("lastmsg", lastmsg);
		values.put("flag", flag);
		// The time is set to now on every update, and getList sorts on it.
		values.put("time", new Date().getTime());
		sqlite.updateTable("recentchat", values, "withtel=? and mytel=?", new String[]{withtel, mytel});	
	}

	@Override
	public boolean ifHas(String mytel, String withtel) {
		boolean exit = false;
		// Opens the database on demand before querying, as getList does.
		if(!sqlite.isOpen()) {
			sqlite.openDataBase();
		}
		// Grouping by withtel collapses duplicate rows for the pair; any row at all makes the
		// result true.
		Cursor cur = sqlite.queryTable("recentchat", new String[]{"_id"}, "mytel=? and withtel=?",
				new String[]{mytel, withtel}, "withtel", null, null, null);
		if (cur!= null && cur.moveToNext()) {
			exit = true;
			cur.close();
		} else {
			cur.close();
		}
		return exit;
	}

	@Override
	public List<RecentChatBean> getList(String mytel) {
		if (!sqlite.isOpen()) {
			sqlite.openDataBase();
		}
		// Rows where the peer is the user themselves are excluded, rows are grouped per peer, and
		// the newest time comes first.
		Cursor cur = sqlite.queryTable("recentchat", new String[]{"_id", "mytel", "withtel", "nickname", "lastmsg", "icon", "flag", "time", "relationship"}
		, "mytel=? and withtel !=?", new String[]{mytel, mytel}, "withtel", null, "time desc", null);
		List<RecentChatBean> list = new ArrayList<RecentChatBean>();
		RecentChatBean recentChatBean;
		while (cur.moveToNext()) {
			recentChatBean = new RecentChatBean();
			recentChatBean.setIcon(cur.getString(cur.getColumnIndex("icon")));
			recentChatBean.setMytel(cur.getString(cur.getColumnIndex("mytel")));
			recentChatBean.setWithtel(cur.getString(cur.getColumnIndex("withtel")));
			recentChatBean.setNickname(cur.getString(cur.getColumnIndex("nickname")));
			recentChatBean.setLastmsg(cur.getString(cur.getColumnIndex("lastmsg")));
			recentChatBean.setFlag(cur.getInt(cur.getColumnIndex("flag")));
			recentChatBean.setTime(cur.getLong(cur.getColumnIndex("time")));
			recentChatBean.setRelationship(cur.getInt(cur.getColumnIndex("relationship")));
			list.add(recentChatBean);
		}
		cur.close();
		return list;
	}

	@Override
	public synchronized void insertRecentChat(final String mytel, final String withtel, final String msg, final int flag) {
		boolean ifHas = ifHas(mytel, withtel);
		if(!ifHas) {
			// For a new pair the entry is created only after this asynchronous request answers;
			// the query passes withtel as myTel and mytel as friendTel.
			ServerApi.getNoParams("/GetUserInfAndRelationshipWithMe?myTel=" + withtel + "&friendTel=" + mytel, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					String result = new String(response);
					JSONObject json = (JSONObject) JSON.parse(result);
					if(json != null){
						String nickname = json.getString("name");
						String icon = json.getString("icon");
						RecentChatBean  bean = new RecentChatBean();
						bean.setIcon(icon);
						bean.setLastmsg(msg);
						bean.setMytel(mytel);
						bean.setNickname(nickname);
						bean.setWithtel(withtel);
						bean.setTime(new Date().getTime());
						bean.setFlag(flag);
						String device_token = json.getString("device_token");
						// The relationship is the second comma-separated field of device_token,
						// e.g. 'abc,2' gives 2; with no comma it is 0.
						if (device_token != null && device_token.contains(",")) {
							String split = device_token.split(",")[1];
							bean.setRelationship(Integer.parseInt(split) );
						}else{
							bean.setRelationship(0);
						}
						// The callback runs later, outside the outer lock, so it locks again and
						// re-checks; if another message inserted the pair while the request was
						// pending, only the last message is updated.
						synchronized (RecentDaoImpl.this) {
							if (ifHas(mytel, withtel)) {
								updateLastMsg(mytel, withtel, msg, flag);
							} else {
								insert(bean);
							}
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
				
				}
			});
		}else {
			updateLastMsg(mytel, withtel, msg, flag);
		}
	}

	@Override
	public boolean changeRelation(String myTel, String withTel, int relation) {
		ContentValues values = new ContentValues();
		values.put("relationship", relation);
		sqlite.updateTable("recentchat", values, "mytel=? and withtel=?", new String[]{myTel, withTel});
		
		// Returns false however many rows the update changed.
		return false;
	}
	
}
