/*
 * Checks the contact list that matches the phone's address book against the server's users.
 * AddressBook stands in for the contacts provider with an in-memory SQLite database, and setUp
 * fills it with 25 contacts. Four of them are registered users, three of which have a stored
 * relation to this user. The tests read each row's relation label, follow and invite from rows
 * (the invite is an SMS with sent and delivered reports), and search by name, pinyin initials,
 * number and side-bar letter. The row and label helpers bind rows through the screen's adapter
 * instead of reading the laid-out list.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.SideBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The phone's contacts matched against the server, invited by SMS, searched. */
@RunWith(RobolectricTestRunner.class)
public class ContactMatchTest {
	static final String ME = "13800000001";

	/** The device's address book: contacts and their phone numbers, queried as the contacts provider is. */
	public static class AddressBook extends ContentProvider {
		/**
		 * Static so add() can write to it; onCreate must therefore run, through
		 * setupContentProvider, before any add.
		 */
		static SQLiteDatabase db;
		/** Every contact's photo: a one-pixel PNG. */
		static final byte[] PHOTO = Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

		@Override
		public boolean onCreate() {
			// A null path gives a new in-memory database each time the provider is created, so no
			// contact survives from one test to the next.
			db = SQLiteDatabase.create(null);
			// The column names are those the contacts provider uses, so the app's projections and
			// selections can be passed through unchanged.
			db.execSQL("create table contacts (_id integer primary key, display_name text)");
			db.execSQL("create table phones (contact_id integer, data1 text)");
			return true;
		}

		/**
		 * Adds one contact and gives it one phone row linked by the new contact's id.
		 */
		static void add(String name, String number) {
			ContentValues c = new ContentValues();
			c.put("display_name", name);
			long id = db.insert("contacts", null, c);
			ContentValues p = new ContentValues();
			p.put("contact_id", id);
			p.put("data1", number);
			db.insert("phones", null, p);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any path ending in /photo gets the same single row; the projection must have exactly
			// one column, or addRow throws.
			if (uri.getPath().endsWith("/photo")) {
				MatrixCursor photo = new MatrixCursor(projection);
				photo.addRow(new Object[] { PHOTO });
				return photo;
			}
			// Only the contacts and phone-data paths are served; any other path gets null.
			String table = uri.getPath().equals("/contacts") ? "contacts" : uri.getPath().equals("/data/phones") ? "phones" : null;
			return table == null ? null : db.query(table, projection, selection, args, null, null, order);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The book is read-only here: writes are ignored and report nothing changed.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Rule
	public Backend backend = new Backend();

	ContactListActivity screen;
	ListView list;

	@Before
	public void setUp() {
		// Must come first, because it runs onCreate, which makes the database add() writes to.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		AddressBook.add("张三", "13800000002");
		// A number saved with a country code and spaces, which still has to match 13800000003.
		AddressBook.add("李四", "+86 138 0000 0003");
		AddressBook.add("王五", "13800000004");
		AddressBook.add("赵六", "13800000005");
		AddressBook.add("陈七", "13900000009");
		// Twenty more contacts, Amy 10 to Amy 29 with numbers 13900000010 to 13900000029, bring
		// the book to 25.
		for (int i = 10; i < 30; i++)
			AddressBook.add("Amy " + i, "139000000" + i);
		// Four contacts are registered users; 陈七 is not, so that row offers an invite.
		backend.user("13800000002", "pw", "Zhang");
		backend.user("13800000003", "pw", "Li");
		backend.user("13800000004", "pw", "Wang");
		backend.user("13800000005", "pw", "Zhao");
		// The relation flags are 1, 2 and 3, read back below as 已添加, 已关注 and 已拉黑; 张三 has no
		// relation and shows 添加.
		backend.call("/UpdateFriends", "mytel", ME, "friendtel", "13800000003", "flag", "1");
		backend.call("/UpdateFriends", "mytel", ME, "friendtel", "13800000004", "flag", "2");
		backend.call("/UpdateFriends", "mytel", ME, "friendtel", "13800000005", "flag", "3");
		// The list is static, so clearing it keeps rows from an earlier test out of the count of
		// 25 below.
		ContactListActivity.contactList.clear();

		FragmentBottomTabPager tabs = PeopleSteps.logIn(backend, ME, "Me");
		PeopleSteps.checkTab(tabs, R.id.rb_partners);
		tabs.findViewById(R.id.title_chat).performClick();
		ChooseAddctivity choose = PeopleSteps.open(tabs, ChooseAddctivity.class);
		choose.findViewById(R.id.search_surrounded_users).performClick();
		screen = PeopleSteps.open(choose, ContactListActivity.class);
		list = (ListView) screen.findViewById(R.id.lv_pickup_contact);
		// All 25 contacts are shown once matching against the server is done.
		Backend.idleUntil(() -> screen.contactAdapter.getCount() == 25);
		// Advancing the main looper's clock by 100 ms also runs work posted with a delay before
		// each test starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void eachContactShownByRelationAndInvitedBySms() {
		assertEquals("添加", label("张三"));
		assertEquals("已添加", label("李四"));
		assertEquals("已关注", label("王五"));
		assertEquals("已拉黑", label("赵六"));
		assertEquals("邀请", label("陈七"));
		// The third line shows the number as saved in the book, spaces and all.
		assertEquals("+86 138 0000 0003", ((TextView) row("李四").findViewById(R.id.third_line)).getText().toString());

		row("张三").performClick();
		Intent add = PeopleSteps.started(screen, UserDetailInfoActivity.class);
		assertEquals("13800000002", add.getStringExtra("tel"));
		// started for a result: in a new task Android would cancel it at once
		assertEquals(0, add.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		row("陈七").performClick();
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog sends the invite by SMS.
		invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000009", sms.getDestinationAddress());
		assertTrue(sms.getText().contains("P友app"));
		// The sent report is replayed as an ordered broadcast with RESULT_OK as its result code,
		// which is what the app reads as success.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null,
				Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		// The delivery report needs no result code, so a plain broadcast is enough.
		RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(sms.getDeliveryIntent()).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("收信人已经成功接收", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followingFromTheUsersPageMarksTheRow() {
		// a friend saved with a country code and spaces
		row("李四").performClick();
		Intent request = PeopleSteps.started(screen, UserDetailInfoActivity.class);
		assertEquals(0, request.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// The page is built from the very intent the row started, as Android would.
		UserDetailInfoActivity page = Robolectric.buildActivity(UserDetailInfoActivity.class, request).setup().get();
		Backend.idleUntil(() -> page.user != null);
		assertEquals("Li", page.user.getName());
		page.findViewById(R.id.followFriend).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The page hands its result back once the follow request ends.
		Backend.idleUntil(() -> shadowOf(page).getResultIntent() != null);
		// The page's result is passed back to the list screen, which then updates that row's
		// label.
		shadowOf(screen).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("已关注", label("李四"));
		// Relation 2 on the server is the followed state that the row shows as 已关注.
		assertEquals("2", backend.call("/GetRelationship", "myTel", ME, "friendTel", "13800000003"));
	}

	@Test
	public void searchByNamePinyinAndNumberAndSideBar() {
		EditText search = (EditText) screen.findViewById(R.id.edt_contact_pick);
		search.setText("王");
		// Each search ends with an empty text, which restores the full list before the next one.
		assertEquals(List.of("王五"), shown());
		search.setText("");
		// ZS matches the pinyin initials of 张三.
		search.setText("ZS");
		assertEquals(List.of("张三"), shown());
		search.setText("");
		search.setText("1380000000");
		// A number search matches numbers as saved: 李四's spaced number has no 1380000000 in it, so
		// only three rows remain.
		assertEquals(List.of("张三", "王五", "赵六"), shown());
		search.setText("");
		assertEquals(25, shown().size());

		SideBar sideBar = (SideBar) screen.findViewById(R.id.sidebar);
		// The side bar is taken as 27 equal rows; half a row down is the middle of the first.
		float row = sideBar.getMeasuredHeight() / 27f;
		long t = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, row * 0.5f, 0)); // 'A'
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, row * 0.5f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Header views come before the adapter's rows in the list, so they are subtracted to get
		// the adapter position.
		int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
		// Amy 10 sorts first among the contacts under A.
		assertEquals("Amy 10", screen.contactAdapter.getContact(first).getTitle());
	}

	/**
	 * The titles in adapter order, after any filter.
	 */
	List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < screen.contactAdapter.getCount(); i++)
			names.add(screen.contactAdapter.getContact(i).getTitle());
		return names;
	}

	/** The list row of this contact, bound by the screen's adapter. */
	View row(String name) {
		// Precondition: the name is shown; otherwise indexOf gives -1 and getView is asked for a
		// row that does not exist.
		int position = shown().indexOf(name);
		return screen.contactAdapter.getView(position, null, list);
	}

	/**
	 * The fourth line is where each row shows its relation label or the invite offer.
	 */
	String label(String name) {
		return ((TextView) row(name).findViewById(R.id.fourth_line)).getText().toString();
	}
}
