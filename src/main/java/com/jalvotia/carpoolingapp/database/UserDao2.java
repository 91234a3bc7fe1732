/*
 * Wraps the app's SQLite database, obtained from CarpoolDatabaseHelper, behind one shared
 * instance. Each write (insert, update, delete) opens a writable handle and closes it when done.
 * Queries instead reuse a handle kept in a field, opened on demand, and return a live Cursor. User
 * rows live in the "user" table, keyed by username and grouped by a relationflag column, and are
 * read back into PyUser objects. The methods ending in Table, plus getDbInstance and
 * getUserDBlist, forward unchanged to the shorter-named methods.
 */
package com.jalvotia.carpoolingapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvotia.carpoolingapp.bean.PyUser;

import java.util.ArrayList;
import java.util.List;

public class UserDao2 {
	/**
	 * Stays null until the first query; it is set by openIfClosed and used only by query.
	 */
	SQLiteDatabase database;

	/**
	 * Created on the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	private static UserDao2 instance;
	private static Context context;
	private CarpoolDatabaseHelper helper;

	private UserDao2(Context c) {
		context = c;
		helper = CarpoolDatabaseHelper.getInstance(c);
	}

	/**
	 * Gets a writable handle only when isOpen reports false, so consecutive queries share one
	 * handle.
	 */
	public void openIfClosed() {
		if (!isOpen()) {
			database = helper.getWritableDatabase();
		}
	}

	public boolean isOpen() {
		// Before the first query the database field is null, so this returns false.
		if (helper == null || database == null) {
			return false;
		}
		return database.isOpen();
	}

	public static UserDao2 getInstance(Context context) {
		if (instance == null) {
			instance = new UserDao2(context);
		}
		return instance;
	}

	/**
	 * Opens a handle for this single insert and closes it afterwards; the caller receives no row
	 * id.
	 */
	public void insert(String table, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert(table, null, values);
		db.close();
	}

	public void delete(String table, String where, String[] whereargs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(table, where, whereargs);
		db.close();
	}

	/**
	 * Null arguments take SQL defaults, for example all columns and no filter. The caller must
	 * close the returned Cursor, which reads through the shared handle.
	 */
	public Cursor query(String table, String[] columns, String where,
			String[] whereargs, String groupby, String having, String orderBy,
			String limit) {
		openIfClosed();
		return database.query(table, columns, where, whereargs, groupby,
				having, orderBy, limit);
	}

	public void update(String table, ContentValues values, String where,
			String[] whereargs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update(table, values, where, whereargs);
		db.close();
	}

	/**
	 * Returns user rows whose relationflag equals the given string, or an empty list when none
	 * match. Only icon, name, username, sex, flag, login_statu and authentication are copied, so
	 * sign, location and question stay unset on each PyUser.
	 */
	public List<PyUser> getUsersByRelation(String tel) {
		List<PyUser> list = new ArrayList<PyUser>();
		String table = "user";
		Cursor cursor = query(table, null, "relationflag=?",
				new String[] { tel }, null, null, null, null);
		while (cursor.moveToNext()) {
			PyUser user = new PyUser();
			user.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			user.setName(cursor.getString(cursor.getColumnIndex("name")));
			user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			user.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			user.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			user.setLogin_statu(cursor.getInt(cursor
					.getColumnIndex("login_statu")));
			user.setAuthentication(cursor.getString(cursor
					.getColumnIndex("authentication")));
			list.add(user);
		}
		// Closing here is possible because the list already holds copied values.
		cursor.close();
		return list;

	}

	/**
	 * The flag argument is stored as relationflag, separate from the user's own flag field.
	 */
	public void insertUser(PyUser user, int flag) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("name", user.getName());
		values.put("sex", user.getSex());
		values.put("icon", user.getIcon());
		values.put("sign", user.getSign());
		values.put("authentication", user.getAuthentication());
		values.put("flag", user.getFlag());
		values.put("relationflag", flag);
		values.put("latitude", user.getLatitude());
		values.put("longitude", user.getLongitude());
		values.put("question", user.getQuestion());
		values.put("login_statu", user.getLogin_statu());
		values.put("authentication_visibility",
				user.getAuthentication_visibility());

		insert("user", values);
	}

	/**
	 * Overwrites the same columns as insertUser on rows whose username equals tel. If no row
	 * matches, nothing is written and no row is added.
	 */
	public void updateUser(PyUser user, int flag, String tel) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("name", user.getName());
		values.put("sex", user.getSex());
		values.put("icon", user.getIcon());
		values.put("sign", user.getSign());
		values.put("authentication", user.getAuthentication());
		values.put("flag", user.getFlag());
		values.put("relationflag", flag);
		values.put("latitude", user.getLatitude());
		values.put("longitude", user.getLongitude());
		values.put("question", user.getQuestion());
		values.put("login_statu", user.getLogin_statu());
		values.put("authentication_visibility",
				user.getAuthentication_visibility());

		update("user", values, "username=?", new String[] { tel });
	}

	/**
	 * Returns the same shared instance as getInstance.
	 */
	public static UserDao2 getDbInstance(Context context) {
		return getInstance(context);
	}

	public void openDataBase() {
		openIfClosed();
	}

	/**
	 * Delegates unchanged to insert, including its open-and-close behaviour.
	 */
	public void insertTable(String table, ContentValues values) {
		insert(table, values);
	}

	public void deleteTable(String table, String where, String[] whereargs) {
		delete(table, where, whereargs);
	}

	public Cursor queryTable(String table, String[] columns, String where,
			String[] whereargs, String groupby, String having, String orderBy,
			String limit) {
		return query(table, columns, where, whereargs, groupby, having, orderBy, limit);
	}

	public void updateTable(String table, ContentValues values, String where,
			String[] whereargs) {
		update(table, values, where, whereargs);
	}

	/**
	 * Same as getUsersByRelation: relation is matched against the relationflag column.
	 */
	public List<PyUser> getUserDBlist(String relation) {
		return getUsersByRelation(relation);
	}

}
