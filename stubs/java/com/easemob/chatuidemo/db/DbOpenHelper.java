// Stand-in for the Easemob demo app's database helper: the contact and invitation tables.
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The schema is version 1 with an empty onUpgrade. getInstance keeps one helper per application
 * context and replaces it when that context changes.
 */
class DbOpenHelper extends SQLiteOpenHelper {
	static final String USER_TABLE = "hx_users";
	static final String INVITE_TABLE = "hx_invite_msgs";

	private static DbOpenHelper instance;
	private final Context appContext;

	private DbOpenHelper(Context appContext) {
		super(appContext, "hx_demo.db", null, 1);
		this.appContext = appContext;
	}

	/** One helper (one open database) per application. */
	static synchronized DbOpenHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new DbOpenHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + USER_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
		db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, "
				+ "groupid TEXT, groupname TEXT, reason TEXT, time INTEGER, status TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
