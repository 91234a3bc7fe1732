/*
 * End-to-end tests of the tab screen against the Backend rule. openTabs logs in through
 * LoginActivity and builds the tab activity from the intent that login started; other test classes
 * reuse it for the same purpose. push hands a UMessage to the push agent as though it came from
 * the push service. The tests cover tab switching, badges raised by "pyq" and "discuss" pushes,
 * the chat-conflict dialog leading back to login, and logout from the profile tab and from
 * settings. Each logout is checked against the server's login_statu, the local prefs and the chat
 * login.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tab screen: tabs, push badges, chat conflict and logout. */
@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {
	/**
	 * One phone number serves every test here, and openTabs registers it with the backend before
	 * each login.
	 */
	static final String TEL = "13800000006";

	/**
	 * JUnit creates a new test instance for each test method, so each test gets its own Backend.
	 */
	@Rule
	public Backend backend = new Backend();

	/** Logs in through the login screen and opens the tab screen it starts. */
	static FragmentBottomTabPager openTabs(Backend backend, String tel, String pwd, String nickname) {
		// The user must exist on the server before the login screen can succeed.
		backend.user(tel, pwd, nickname);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.phoneEdit)).setText(tel);
		((TextView) login.findViewById(R.id.pwdEdit)).setText(pwd);
		login.findViewById(R.id.loginButton).performClick();
		// Login completes asynchronously. The activity finishes only after it has started the next
		// screen, so the started intent can be read once this wait ends.
		Backend.idleUntil(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(FragmentBottomTabPager.class.getName(), next.getComponent().getClassName());
		// Building from the exact intent that login started passes its extras on to the tab
		// screen.
		FragmentBottomTabPager tabs = Robolectric.buildActivity(FragmentBottomTabPager.class, next).setup().get();
		Backend.idleUntil(() -> true);
		return tabs;
	}

	/**
	 * The "type" extra decides how the tab screen treats the message, and custom carries its JSON
	 * body.
	 */
	static void push(FragmentBottomTabPager tabs, String type, String content) {
		UMessage msg = new UMessage();
		msg.custom = content;
		msg.extra = new HashMap<String, String>();
		msg.extra.put("type", type);
		PushAgent.getInstance(tabs).deliver(msg);
		Backend.idleUntil(() -> true);
	}

	@Test
	public void tabsOpenByTheirButtons() {
		FragmentBottomTabPager tabs = openTabs(backend, TEL, "secret6", "Erin");
		int[] buttons = { R.id.rb_discover, R.id.rb_partners, R.id.rb_notify, R.id.rb_profile };
		Class<?>[] fragments = { HomeBannerFragment.class, MessageTabsFragment.class, NotificationFragment.class,
				TabsFragment.class };
		// The order ends on 0, so the first tab is also reached through its button after another
		// tab has been open.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			((RadioButton) tabs.findViewById(buttons[i])).performClick();
			Backend.idleUntil(() -> true);
			assertEquals(i, tabs.tabHost.getCurrentTab());
			// Each tab's fragment is registered under its tab index as a string tag, for example
			// "2" for NotificationFragment.
			assertSame(fragments[i], tabs.getSupportFragmentManager().findFragmentByTag("" + i).getClass());
			assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("" + i).isVisible());
		}
	}

	@Test
	public void pushNoticesRaiseBadges() {
		// These are static fields, so they are reset here to keep values left by earlier tests
		// from affecting the badge logic.
		FragmentBottomTabPager.lastTabIndex = 0;
		FragmentBottomTabPager.currentTabIndex = 0;
		// no moments or rating screen is open here: those of earlier tests take no notices
		PyqActivity.messageHandler = null;
		PyqNoticeListActivity.messageHandler = null;
		CommentActivity.updateHandler = null;
		FragmentBottomTabPager tabs = openTabs(backend, TEL, "secret6", "Erin");
		// The same moments notice is pushed twice, so the badge must count to 2.
		String notice = "{\"type\":1,\"message\":\"赞了你\",\"nickname\":\"Finn\",\"pyqId\":3}";
		push(tabs, "pyq", notice);
		push(tabs, "pyq", notice);
		assertEquals(View.VISIBLE, tabs.contactBadge.getVisibility());
		assertEquals("2", tabs.contactBadge.getText().toString());
		// The moments badge sits in the same parent as the notify tab's label.
		assertSame(((ViewGroup) tabs.findViewById(R.id.txt_tab_notify).getParent()), tabs.contactBadge.getParent());
		// contactNames is static and can hold entries from earlier tests, so only its last element
		// is checked, which must be the latest push.
		assertEquals(notice, FragmentBottomTabPager.contactNames.get(FragmentBottomTabPager.contactNames.size() - 1));

		String rating = "{\"id\":9,\"issuetel\":\"13800000007\",\"content\":\"准时\",\"evaluate\":\"1\"}";
		// A "discuss" push is a rating. It raises groupBadge on the profile tab and is appended to
		// groupNames.
		push(tabs, "discuss", rating);
		assertEquals(View.VISIBLE, tabs.groupBadge.getVisibility());
		assertEquals("1", tabs.groupBadge.getText().toString());
		assertSame(((ViewGroup) tabs.findViewById(R.id.txt_tab_profile).getParent()), tabs.groupBadge.getParent());
		assertEquals(rating, FragmentBottomTabPager.groupNames.get(FragmentBottomTabPager.groupNames.size() - 1));
	}

	@Test
	public void chatConflictReturnsToLogin() {
		FragmentBottomTabPager tabs = openTabs(backend, TEL, "secret6", "Erin");
		// This imitates the chat server reporting that the account is logged in elsewhere. The
		// dialog appears asynchronously, hence the wait below.
		EMChatManager.getInstance().conflict();
		Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tabs.getString(R.string.connect_conflict), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> tabs.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		// Confirming the conflict dialog removes the stored tel and logs out of chat, as well as
		// returning to login.
		assertFalse(MyApplication.getInstance().prefs.contains("usertel"));
		assertFalse(EMChatManager.getInstance().isLoggedIn());
	}

	/** The login state the server keeps for the user (1 logged in, 0 logged out). */
	int loginState(String tel) {
		// fastjson's getIntValue gives 0 when "login_statu" is missing, so a missing field reads
		// the same as logged out.
		return JSON.parseObject(backend.call("/GetUserInf", "myTel", tel)).getIntValue("login_statu");
	}

	void assertLoggedOut(android.app.Activity left) {
		// The screen finishes and the server call runs separately, so the wait covers both before
		// anything is checked.
		Backend.idleUntil(() -> left.isFinishing() && loginState(TEL) == 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(left).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MyApplication.getInstance().prefs.contains("usertel"));
		assertFalse(MyApplication.getInstance().prefs.contains("userpwd"));
		assertFalse(EMChatManager.getInstance().isLoggedIn());
	}

	@Test
	public void logoutFromProfileAndFromSettings() {
		FragmentBottomTabPager tabs = openTabs(backend, TEL, "secret6", "Erin");
		// Login sets the server state to 1 first, so a later 0 proves the logout reached the
		// server.
		assertEquals(1, loginState(TEL));
		((RadioButton) tabs.findViewById(R.id.rb_profile)).performClick();
		// The profile fragment's views exist only once the fragment has been added after the tab
		// switch.
		Backend.idleUntil(() -> tabs.findViewById(R.id.logout) != null);
		tabs.findViewById(R.id.logout).performClick();
		assertLoggedOut(tabs);

		// The same user logs in again after the first logout, this time to test the settings path.
		FragmentBottomTabPager again = openTabs(backend, TEL, "secret6", "Erin");
		assertEquals(1, loginState(TEL));
		((RadioButton) again.findViewById(R.id.rb_profile)).performClick();
		Backend.idleUntil(() -> again.findViewById(R.id.settings) != null);
		again.findViewById(R.id.settings).performClick();
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(SetActivity.class.getName(), next.getComponent().getClassName());
		SetActivity set = Robolectric.buildActivity(SetActivity.class, next).setup().get();
		set.findViewById(R.id.adv_logoff).performClick();
		// The settings logoff asks for confirmation in a dialog before doing anything.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您要退出当前帐号吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertLoggedOut(set);
	}
}
