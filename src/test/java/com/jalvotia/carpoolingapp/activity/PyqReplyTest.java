/*
 * Seeds one moment by another user with two replies, the second by the logged-in user. It then
 * drives that moment's row on the second tab through a comment, a reply to a reply, a failing
 * delete, a real delete, like and unlike, copy, and the poster's avatar and chat buttons. Server
 * effects are read through /GetPyqById by stored(), backendReplies() and reply(); the screen is
 * read through the row's nested reply list. Sending goes through send(). The steps depend on each
 * other: reply indexes 2 and 3 exist only after the two sends.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.PyqScreens.find;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.moment;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.row;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Replying to a moment and to a reply, liking and unliking, copying, deleting one's reply, poster's page and chat. */
@RunWith(RobolectricTestRunner.class)
public class PyqReplyTest {
	@Rule
	public Backend backend = new Backend();
	/**
	 * Id of the seeded moment, returned by moment() and used in every server query.
	 */
	int id;

	@Before
	public void setUp() {
		PyqActivity.firstTabSelected = true;
		backend.user("13800138000", "secret", "小王");
		// Replies 0 and 1 on the server; reply 1 is the logged-in user's own and is deleted later.
		id = moment(backend, "13900139000", "老李", 1, 3, "周末去爬山");
		backend.call("/PublishPyqReply", "from_tel", "13700137000", "from_name", "小红", "to_tel", "13900139000",
				"to_name", "老李", "content", "我也去", "pyq_id", "" + id);
		backend.call("/PublishPyqReply", "from_tel", "13800138000", "from_name", "小王", "to_tel", "13900139000",
				"to_name", "老李", "content", "早点出发", "pyq_id", "" + id);
	}

	@Test
	public void replyLikeCopyDeleteProfileChat() {
		PyqActivity pyq = PyqScreens.openPyq(PyqScreens.login("13800138000", "secret"));
		((RadioButton) pyq.findViewById(R.id.tabSecondRadio)).performClick();
		ListView list = pyq.secondListView;
		Backend.idleUntil(() -> rows(list) == 1);

		// a comment on the moment goes to its poster
		find(row(list, 0), R.id.replyButton).performClick();
		Backend.idleUntil(() -> pyq.replyLayout.getVisibility() == View.VISIBLE);
		assertEquals("评论：", pyq.replyInput.getHint().toString());
		send(pyq, "算我一个");
		// Index 2, because two replies were seeded before it.
		assertEquals("13900139000", reply(2).getString("to_tel"));
		assertEquals("小王 回复 老李:算我一个", replyText(list, 2));

		// a reply to 小红's reply goes to 小红
		ListView replies = (ListView) find(row(list, 0), R.id.replyListView);
		// Child 0 is the other user's reply, so the answer is addressed to that reply's author.
		replies.performItemClick(replies.getChildAt(0), 0, 0);
		Backend.idleUntil(() -> pyq.replyLayout.getVisibility() == View.VISIBLE);
		assertEquals("回复：小红", pyq.replyInput.getHint().toString());
		send(pyq, "好的");
		assertEquals("13700137000", reply(3).getString("to_tel"));
		assertEquals("小王 回复 小红:好的", replyText(list, 3));

		// a reply just sent has no id on the phone until the feed reloads: the server removes none
		replies = (ListView) find(row(list, 0), R.id.replyListView);
		// Index 3 is the reply sent last; confirming the delete fails, and the list keeps all 4.
		replies.performItemClick(replies.getChildAt(3), 3, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, ((ListView) find(row(list, 0), R.id.replyListView)).getAdapter().getCount());

		// one's own reply: asked, then deleted
		replies = (ListView) find(row(list, 0), R.id.replyListView);
		// Index 1 is the seeded own reply; after the delete both server and list hold 3.
		replies.performItemClick(replies.getChildAt(1), 1, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除此回复？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> backendReplies().size() == 3);
		Backend.idleUntil(() -> ((ListView) find(row(list, 0), R.id.replyListView)).getAdapter().getCount() == 3);
		assertFalse(backendReplies().toJSONString().contains("早点出发"));

		// like, then unlike
		find(row(list, 0), R.id.zenBtn).performClick();
		// The wait ends when the button is enabled again and the count is visible, so the like
		// request has come back.
		Backend.idleUntil(() -> find(row(list, 0), R.id.zenBtn).isEnabled()
				&& find(row(list, 0), R.id.zanCount).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) find(row(list, 0), R.id.zanCount)).getText().toString());
		// zan_users holds the liker's number, here the only one.
		assertEquals("13800138000", stored().getString("zan_users"));
		assertTrue(((CheckBox) find(row(list, 0), R.id.zenBtn)).isChecked());
		find(row(list, 0), R.id.zenBtn).performClick();
		Backend.idleUntil(() -> find(row(list, 0), R.id.zenBtn).isEnabled()
				&& find(row(list, 0), R.id.zanCount).getVisibility() == View.GONE);
		assertEquals(0, stored().getIntValue("zan"));
		assertFalse(((CheckBox) find(row(list, 0), R.id.zenBtn)).isChecked());

		// copy the text
		find(row(list, 0), R.id.messageText).performLongClick();
		AlertDialog copy = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the long-press menu copies the message text.
		shadowOf(copy).clickOnItem(0);
		ClipboardManager clip = (ClipboardManager) pyq.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("周末去爬山", clip.getText().toString());

		// the poster's page and a chat with the poster
		find(row(list, 0), R.id.avatar).performClick();
		Intent page = shadowOf(pyq).getNextStartedActivity();
		assertEquals(UserDetailInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("13900139000", page.getStringExtra("tel"));
		find(row(list, 0), R.id.chatButton).performClick();
		Intent chat = shadowOf(pyq).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900139000", chat.getStringExtra("userId"));
	}

	static void send(PyqActivity pyq, String text) {
		// the user types into the box (Robolectric reports the focused view only when told)
		shadowOf(pyq).setCurrentFocus(pyq.replyInput);
		pyq.replyInput.setText(text);
		pyq.replySendButton.performClick();
		// The reply layout hides once the send completes, so the checks that follow see the new
		// reply.
		Backend.idleUntil(() -> pyq.replyLayout.getVisibility() == View.GONE);
	}

	static String replyText(ListView list, int index) {
		ListView replies = (ListView) find(row(list, 0), R.id.replyListView);
		// getView builds the line fresh instead of reading laid-out children, so any index the
		// adapter holds can be read.
		View line = replies.getAdapter().getView(index, null, replies);
		return ((TextView) find(line, R.id.text)).getText().toString();
	}

	JSONObject stored() {
		// Queried as the logged-in user, so the returned moment reflects that user's like state
		// and replies.
		return JSON.parseObject(backend.call("/GetPyqById", "pyqId", "" + id, "myTel", "13800138000"));
	}

	JSONArray backendReplies() {
		return stored().getJSONArray("replyList");
	}

	JSONObject reply(int index) {
		return backendReplies().getJSONObject(index);
	}
}
