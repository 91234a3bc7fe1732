/*
 * Checks chat across the app's screens, with the chat manager's current user set by a real login
 * through the login screen. It registers two users, lets the friend post a moment, and follows the
 * chat buttons on the moment and on the user's page to a ChatActivity for the friend. A message
 * sent there must show in the chat list and on the Messages tab. A message from the friend, put
 * through the chat manager, must raise the tab badge and the unread count. The static helpers find
 * views depth-first and turn an adapter's items into strings for comparison.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Chat with a user from their page or a moment, the conversation list, the unread badge, the groups. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	static final String ME = "13800000001";
	static final String FRIEND = "13800000002";

	@Rule
	public Backend backend = new Backend();

	@Test
	public void chatFromUserPageAndMoment() {
		backend.user(ME, "secret1", "Me");
		backend.user(FRIEND, "secret2", "Friend");
		// The friend's moment is posted straight to the server, so the moments screen below has
		// one item to show.
		backend.call("/PublishPyq", "tel", FRIEND, "nickname", "Friend", "message", "going north");
		logIn(ME, "secret1");

		// a moment's chat button opens the chat with its poster
		Intent moments = new Intent(RuntimeEnvironment.getApplication(), PersonalPyqActivity.class).putExtra("tel", FRIEND);
		final PersonalPyqActivity pyq = Robolectric.buildActivity(PersonalPyqActivity.class, moments).setup().get();
		Backend.idleUntil(() -> pyq.pyqAdapter != null && pyq.pyqAdapter.getCount() == 1);
		// getView binds a fresh row outside any layout, so its chat button's listener runs without
		// the list being drawn.
		pyq.pyqAdapter.getView(0, null, pyq.pyqListView).findViewById(R.id.chatButton).performClick();
		Intent fromMoment = shadowOf(pyq).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), fromMoment.getComponent().getClassName());
		assertEquals(FRIEND, fromMoment.getStringExtra("userId"));

		// the user's page: its chat button opens the chat, where a message is sent
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), UserDetailInfoActivity.class).putExtra("tel", FRIEND);
		UserDetailInfoActivity page = Robolectric.buildActivity(UserDetailInfoActivity.class, detail).setup().get();
		page.findViewById(R.id.chatWithUser).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(FRIEND, chat.getStringExtra("userId"));
		// The controller is kept so the chat screen can be paused and stopped later.
		ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup();
		View root = chatScreen.get().findViewById(android.R.id.content);
		// The first EditText and the first Button found depth-first are taken as the input and the
		// send button; a layout that puts another of either type earlier would break these lines.
		first(root, EditText.class).setText("see you at eight");
		first(root, Button.class).performClick();
		// The send's result reaches the list through the main looper, so it is run before reading.
		shadowOf(Looper.getMainLooper()).idle();
		// Each row is the item's string form; the sender shows as 我 for this user.
		assertEquals("[我: see you at eight]", rows(first(root, ListView.class).getAdapter()).toString());

		// The chat screen is paused and stopped before the tab screen is built.
		chatScreen.pause().stop();

		// the Messages tab lists the conversation
		final FragmentBottomTabPager pager = Robolectric.buildActivity(FragmentBottomTabPager.class).setup().get();
		pager.findViewById(R.id.rb_partners).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView conversations = first(pager.findViewById(R.id.main_layout), ListView.class);
		// A row is the other user's number, a newline, then the last message.
		assertEquals("[" + FRIEND + "\nsee you at eight]", rows(conversations.getAdapter()).toString());
		// The user's own message leaves nothing unread, so the badge stays hidden.
		assertTrue(pager.messageBadge.getVisibility() != View.VISIBLE);

		// a message for this user raises the badge and the unread count in the list
		EMMessage answer = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// The friend is set as sender and this user as receiver; the wait below shows it arrives
		// as an incoming message.
		answer.setFrom(FRIEND);
		answer.setTo(ME);
		answer.addBody(new TextMessageBody("ok"));
		EMChatManager.getInstance().sendMessage(answer, null);
		Backend.idleUntil(() -> pager.messageBadge.getVisibility() == View.VISIBLE);
		assertEquals("1", pager.messageBadge.getText().toString());
		// The unread count appears after the number as (1).
		assertEquals("[" + FRIEND + " (1)\nok]", rows(conversations.getAdapter()).toString());

		// the title of the Messages tab opens the groups
		pager.findViewById(R.id.title_message).performClick();
		assertEquals(GroupsActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
	}

	/** Logs in through the login screen, as a user does. */
	static void logIn(String tel, String password) {
		// All preferences are cleared first, so the login starts from nothing kept by an earlier
		// login.
		MyApplication.getInstance().prefs.edit().clear().commit();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.phoneEdit.setText(tel);
		login.pwdEdit.setText(password);
		login.loginButton.performClick();
		// The login screen finishes once its requests succeed; only then is the chat manager's
		// user checked.
		Backend.idleUntil(() -> login.isFinishing());
		assertEquals(tel, EMChatManager.getInstance().getCurrentUser());
	}

	/**
	 * Depth-first, pre-order search: a matching view is returned before its children, hidden views
	 * count too, and null means no match in the whole tree.
	 */
	static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Uses String.valueOf, so a null item becomes the text "null" rather than failing.
	 */
	static List<String> rows(Adapter adapter) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(String.valueOf(adapter.getItem(i)));
		return rows;
	}
}
