/*
 * Seeds a logged-in user ME with two friends (flag "1": Bee, Cee) and one P-friend (flag "2": Dee)
 * on the server, then opens the partners tab of FragmentBottomTabPager. The tests check the two
 * lists shown there, each row's online text, the UserDao2 local copy and the long-press menu
 * actions. showList switches sub-tab and waits for an exact row count. row and rowText find rows
 * by nickname, and chooseFromContextMenu clicks a named item in the dialog a long press opens.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.util.PasswordUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The friend and P-friend lists of the Messages tab, their offline copy, delete and blacklist. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	/**
	 * ME is logged in through PeopleSteps; the other three are seeded here as users.
	 */
	static final String ME = "13800000001", BEE = "13800000002", CEE = "13800000003", DEE = "13800000004";

	@Rule
	public Backend backend = new Backend();

	/**
	 * Set in setUp and shared by the helpers, which look lists up in this activity.
	 */
	FragmentBottomTabPager tabs;

	@Before
	public void setUp() {
		backend.user(BEE, "pw", "Bee");
		// Only Bee logs in on the server, which is why Bee's row is expected to carry a different
		// status text than Cee's and Dee's.
		backend.call("/LoginServlet", "tel", BEE, "password", PasswordUtil.encrypt("pw"));
		backend.user(CEE, "pw", "Cee");
		backend.user(DEE, "pw", "Dee");
		// The flag values "1" and "2" are the same strings later passed as the relation to
		// getUsersByRelation.
		backend.call("/UpdateFriends", "mytel", ME, "friendtel", BEE, "flag", "1");
		backend.call("/UpdateFriends", "mytel", ME, "friendtel", CEE, "flag", "1");
		backend.call("/UpdateFriends", "mytel", ME, "friendtel", DEE, "flag", "2");
		tabs = PeopleSteps.logIn(backend, ME, "Me");
		PeopleSteps.checkTab(tabs, R.id.rb_partners);
	}

	@Test
	public void listsWithOnlineStateOpenTheUserAndStayOffline() {
		ListView friends = showList(R.id.rd_go_friends, R.id.roomListView, 2);
		assertEquals("Bee 在线", rowText(friends, "Bee"));
		assertEquals("Cee 不在线", rowText(friends, "Cee"));
		int cee = row(friends, "Cee");
		// Position and id are both the row index; the click opens UserDetailInfoActivity with the
		// user's phone number as the "tel" extra.
		friends.performItemClick(friends.getChildAt(cee), cee, cee);
		assertEquals(CEE, PeopleSteps.started(tabs, UserDetailInfoActivity.class).getStringExtra("tel"));

		ListView pFriends = showList(R.id.rd_go_my, R.id.listFriends, 1);
		assertEquals("Dee 不在线", rowText(pFriends, "Dee"));
		// Once both lists have loaded, the local table holds two relation-"1" users and Dee as the
		// only relation-"2" user.
		assertEquals(2, UserDao2.getInstance(tabs).getUsersByRelation("1").size());
		assertEquals(DEE, UserDao2.getInstance(tabs).getUsersByRelation("2").get(0).getUsername());

		// without the server, the lists come from the local table
		backend.server.stop();
		// With the server stopped, a new pager must fill the friends list from the local table,
		// and Bee's row still shows the status text stored with it.
		FragmentBottomTabPager offline = Robolectric.buildActivity(FragmentBottomTabPager.class).setup().get();
		PeopleSteps.checkTab(offline, R.id.rb_partners);
		PeopleSteps.checkTab(offline, R.id.rd_go_friends);
		Backend.idleUntil(() -> offline.findViewById(R.id.roomListView) != null
				&& ((ListView) offline.findViewById(R.id.roomListView)).getChildCount() == 2);
		assertEquals("Bee 在线", rowText((ListView) offline.findViewById(R.id.roomListView), "Bee"));
	}

	@Test
	public void longPressDeletesAFriendAndBlacklistsAPFriend() {
		ListView friends = showList(R.id.rd_go_friends, R.id.roomListView, 2);
		chooseFromContextMenu(friends, "Bee", "删除好友");
		// Deleting Bee removes the row, drops Bee from the server's friend list and leaves one
		// relation-"1" user locally.
		Backend.idleUntil(() -> friends.getAdapter().getCount() == 1);
		assertFalse(backend.call("/GetMyFriends", "tel", ME, "flag", "1").contains(BEE));
		assertEquals(1, UserDao2.getInstance(tabs).getUsersByRelation("1").size());

		ListView pFriends = showList(R.id.rd_go_my, R.id.listFriends, 1);
		chooseFromContextMenu(pFriends, "Dee", "加入黑名单");
		// Blacklisting both empties the P-friend list and adds Dee to the chat SDK's blacklist;
		// the server then reports relationship "3".
		Backend.idleUntil(() -> pFriends.getAdapter().getCount() == 0
				&& EMContactManager.getInstance().getBlackListUsernames().contains(DEE));
		assertEquals("3", backend.call("/GetRelationship", "myTel", ME, "friendTel", DEE));
		assertTrue(UserDao2.getInstance(tabs).getUsersByRelation("2").isEmpty());
		// With no P-friends left, the list is hidden and the empty-state container is shown
		// instead.
		assertEquals(View.GONE, pFriends.getVisibility());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.emptyContainer).getVisibility());
	}

	ListView showList(int radio, int listId, int rows) {
		PeopleSteps.checkTab(tabs, radio);
		// The list view may not exist yet right after the tab switch, so the wait checks for null
		// before counting rows.
		Backend.idleUntil(() -> tabs.findViewById(listId) != null && ((ListView) tabs.findViewById(listId)).getChildCount() == rows);
		return (ListView) tabs.findViewById(listId);
	}

	/** The row's name and online state, for the row of this name. */
	static String rowText(ListView list, String name) {
		// Joins the nickname and status texts with one space, e.g. "Cee" and "不在线" give "Cee 不在线".
		View v = list.getChildAt(row(list, name));
		return ((TextView) v.findViewById(R.id.id_nick_name)).getText() + " " + ((TextView) v.findViewById(R.id.id_status)).getText();
	}

	/**
	 * Searches only the child views currently laid out. A missing name fails the test with an
	 * AssertionError naming it.
	 */
	static int row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.id_nick_name)).getText().toString()))
				return i;
		throw new AssertionError("no row " + name);
	}

	static void chooseFromContextMenu(ListView list, String name, String title) {
		// Long-clicks the row and takes the newest AlertDialog as its menu. Every item whose text
		// equals title is clicked; if none matches, nothing happens and the caller's wait
		// condition is left unmet.
		assertTrue(list.getChildAt(row(list, name)).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (title.equals(items.getItem(i).toString()))
				shadowOf(menu).clickOnItem(i);
	}
}
