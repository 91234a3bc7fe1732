/*
 * Opens the app's SQLite database through the CarpoolDatabaseHelper singleton. It checks that the
 * six app tables start empty, that the province table holds 34 rows, and that city rows link to
 * provinces through province_id, with city_index selecting a city within a province.
 */
package com.jalvotia.carpoolingapp.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvotia.carpoolingapp.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local py.db: the app's tables and the seeded province and city tables the hometown picker reads. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolDatabaseHelperTest {

	@Test
	public void tablesAndSeededPlaces() throws Exception {
		Backend.resetSingletons();
		SQLiteDatabase db = CarpoolDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String table : new String[] { "pyq", "route", "user", "comment", "chat", "recentchat" })
			assertEquals(table, 0, count(db, "select count(*) from " + table));
		assertEquals(34, count(db, "select count(*) from province"));
		// For example, the province 河北省 with city_index 2 must give 唐山市.
		Cursor c = db.rawQuery("select c_name from city, province where province_id = province._id and p_name = ? and city_index = ?",
				new String[] { "河北省", "2" });
		c.moveToFirst();
		assertEquals("唐山市", c.getString(0));
		c.close();
	}

	/**
	 * Returns the first column of the first row, which suits a count(*) query because it always
	 * returns one row.
	 */
	static int count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
