/*
 * Stores chat messages in the "chat" table through the shared UserDao2 database and reads them
 * back as ChatBean lists. Each query copies every cursor row into a new ChatBean and closes the
 * cursor before returning.
 */
package com.jalvotia.carpoolingapp.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvotia.carpoolingapp.bean.ChatBean;
import com.jalvotia.carpoolingapp.database.UserDao2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatDaoImpl implements ChatDao {

	private UserDao2 sqlite;

	/**
	 * UserDao2 is obtained as a shared instance, so every ChatDaoImpl writes to the same database.
	 */
	public ChatDaoImpl(Context context) {
		sqlite = UserDao2.getDbInstance(context);
	}

	public void insert(ChatBean chatBean) {
		sqlite.insertTable("chat", chatBean.toContentValues());
	}

	public List<ChatBean> getChatListByFromAndTo(String fromTel,String toTel) {
		// Matches messages in either direction. Sorting by time, then id, descending with limit 50
		// returns the latest 50, which are then reversed into ascending order.
		Cursor cursor = sqlite.queryTable("chat", new String[] { "_id","fromtel", "totel", "message", "time", "flag",},
				"(fromtel=? and totel=?) or (fromtel=? and totel=?)", new String[] { fromTel,toTel,
						toTel, fromTel }, null, null, "time desc, _id desc", "50");
		List<ChatBean> chatBeanList = new ArrayList<ChatBean>();
		// Every column is read by name, so the projection above must list each column read here.
		while (cursor.moveToNext()) {
			ChatBean chatBean = new ChatBean();
			chatBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			chatBean.setFromtel(cursor.getString(cursor.getColumnIndex("fromtel")));
			chatBean.setTotel(cursor.getString(cursor.getColumnIndex("totel")));
			chatBean.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			chatBean.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
			chatBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			chatBeanList.add(chatBean);
		}
		// The cursor is closed before the reverse, so the returned list does not depend on it.
		cursor.close();
		Collections.reverse(chatBeanList);
		return chatBeanList;
	}
	
	/**
	 * No sort order or limit, so rows come back in whatever order SQLite returns them, and every
	 * message to that number is loaded.
	 */
	public List<ChatBean> getChatListByTo(String toTel) {
		Cursor cursor = sqlite.queryTable("chat", new String[] { "_id","fromtel", "totel", "message", "time", "flag",},
				"totel=?", new String[] { toTel }, null, null, null, null);
		List<ChatBean> chatBeanList = new ArrayList<ChatBean>();
		while (cursor.moveToNext()) {
			ChatBean chatBean = new ChatBean();
			chatBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			chatBean.setFromtel(cursor.getString(cursor.getColumnIndex("fromtel")));
			chatBean.setTotel(cursor.getString(cursor.getColumnIndex("totel")));
			chatBean.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			chatBean.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
			chatBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			chatBeanList.add(chatBean);
		}
		cursor.close();
		return chatBeanList;
	}
	
	/**
	 * The where clause names totel first, so the arguments are given as toTel, then fromTel; a
	 * call with the numbers swapped updates the other direction.
	 */
	public boolean updateFlag(String fromTel,String toTel,String flag) {
		ContentValues cv=new ContentValues();
		cv.put("flag", flag);
		sqlite.updateTable("chat", cv, "totel=? and fromtel=?", new String[]{toTel, fromTel});
		// Always returns true, even when no row matched.
		return true;
	}
}
