/*
 * Robolectric tests that drive the moments screens the way a user would, against the server behind
 * the Backend rule. Each test seeds users and moments straight through backend calls, then logs in
 * and opens the moments screen with the PyqScreens helpers. It then clicks rows, reply lines and
 * dialogs, and waits with Backend.idleUntil until the screen shows the server's answer. Results
 * are checked twice: in the list rows, and in what the server stored, read back through stored().
 * setUp resets static state that the screens keep between tests.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.PyqScreens.find;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.moment;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.row;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;
import com.ralvotro.multiphotopicker.view.ImageChooseActivity;
import com.ralvotro.multiphotopicker.view.PublishActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules the moments screens rest on: paging after a reply, the carpool tab's own rows, the picture cap, errors. */
@RunWith(RobolectricTestRunner.class)
public class PyqRulesTest {
	/**
	 * Each test seeds its data through this rule: user() creates accounts and call() posts to a
	 * servlet path and returns the answer as text.
	 */
	@Rule
	public Backend backend = new Backend();

	@Before
	public void setUp() {
		// These are static fields, so they outlive a test. The picked-image list starts empty so
		// that the album test counts only the eight pictures it adds.
		PyqActivity.firstTabSelected = true;
		PublishActivity.pickedImages = new ArrayList<ImageItem>();
		// Every test logs in with this account.
		backend.user("13800138000", "secret", "小王");
	}

	@Test
	public void moreAfterAReplyAddsEachMomentOnce() {
		// Twelve moments make a first page of ten, as the next wait shows, with two left for the
		// footer's "more". A reply must not make that second page repeat rows already shown.
		for (int i = 1; i <= 12; i++)
			moment(backend, "13800138000", "小王", 1, 3, "moment " + i);
		FragmentBottomTabPager tabs = PyqScreens.login("13800138000", "secret");
		PyqActivity pyq = PyqScreens.openPyq(tabs);
		((RadioButton) pyq.findViewById(R.id.tabSecondRadio)).performClick();
		// Only the first page of ten is in at this point.
		Backend.idleUntil(() -> rows(pyq.secondListView) == 10);
		find(row(pyq.secondListView, 0), R.id.replyButton).performClick();
		Backend.idleUntil(() -> pyq.replyLayout.getVisibility() == View.VISIBLE);
		PyqReplyTest.send(pyq, "顶");
		PyqFeedTest.footer(pyq.secondListView).performClick();
		// The wait takes 12 or more rows, so a page that repeats moments would still end it. The
		// exact assertion on the next line is what catches a repeat.
		Backend.idleUntil(() -> rows(pyq.secondListView) >= 12);
		assertEquals(12, rows(pyq.secondListView));

		// the same on one's own moments
		((RadioButton) tabs.findViewById(R.id.rb_profile)).performClick();
		Backend.idleUntil(() -> tabs.findViewById(R.id.pyq) != null);
		tabs.findViewById(R.id.pyq).performClick();
		// The same check on the user's own moments list, which pages the same way.
		PersonalPyqActivity my = (PersonalPyqActivity) PyqScreens.start(tabs, PersonalPyqActivity.class);
		Backend.idleUntil(() -> rows(my.pyqListView) == 10);
		find(row(my.pyqListView, 0), R.id.replyButton).performClick();
		Backend.idleUntil(() -> my.replyLayout.getVisibility() == View.VISIBLE);
		// The reply input is made the activity's current focus before the text is set and sent.
		shadowOf(my).setCurrentFocus(my.replyEdit);
		my.replyEdit.setText("再顶");
		my.sendButton.performClick();
		Backend.idleUntil(() -> my.replyLayout.getVisibility() == View.GONE);
		PyqFeedTest.footer(my.pyqListView).performClick();
		Backend.idleUntil(() -> rows(my.pyqListView) >= 12);
		assertEquals(12, rows(my.pyqListView));
	}

	@Test
	public void carpoolTabCommentLikeDeleteAndCopy() {
		// The moment is category 1 with a bracketed kind prefix, which lands it on the carpool tab
		// (firstListView). The reply seeded next is the current user's own, so the row starts with
		// one reply line.
		int id = moment(backend, "13900139000", "老李", 1, 1, "【人找车】从东站到机场");
		backend.call("/PublishPyqReply", "from_tel", "13800138000", "from_name", "小王", "to_tel", "13900139000",
				"to_name", "老李", "content", "我也去机场", "pyq_id", "" + id);
		PyqActivity pyq = PyqScreens.openPyq(PyqScreens.login("13800138000", "secret"));
		ListView list = pyq.firstListView;
		Backend.idleUntil(() -> rows(list) == 1);

		find(row(list, 0), R.id.pyq_comment).performClick();
		Backend.idleUntil(() -> pyq.replyLayout.getVisibility() == View.VISIBLE);
		assertEquals("评论：", pyq.replyInput.getHint().toString());
		PyqReplyTest.send(pyq, "几点");
		// Entry 0 is the seeded reply and entry 1 is the one just sent. A comment started from the
		// row's comment button is addressed to the poster, so to_tel is the poster's number.
		JSONArray replies = stored(id).getJSONArray("replyList");
		assertEquals("13900139000", replies.getJSONObject(1).getString("to_tel"));
		assertEquals(2, ((ListView) find(row(list, 0), R.id.reply_list)).getAdapter().getCount());

		ListView lines = (ListView) find(row(list, 0), R.id.reply_list);
		// Tapping the user's own first reply line asks for confirmation. The positive button
		// deletes it, which takes the row from 2 reply lines to 1 and removes the text from the
		// stored moment.
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> ((ListView) find(row(list, 0), R.id.reply_list)).getAdapter().getCount() == 1);
		assertFalse(stored(id).getJSONArray("replyList").toJSONString().contains("我也去机场"));

		// The first like makes the counter visible with "1" and stores the liker's number as
		// zan_users.
		find(row(list, 0), R.id.pyq_like).performClick();
		Backend.idleUntil(() -> find(row(list, 0), R.id.zan_number).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) find(row(list, 0), R.id.zan_number)).getText().toString());
		assertEquals("13800138000", stored(id).getString("zan_users"));

		// the copy leaves the kind of post out
		find(row(list, 0), R.id.pyq_message).performLongClick();
		// Item 0 of the long-press menu copies the message. For example, "【人找车】从东站到机场" goes to the
		// clipboard as "从东站到机场".
		AlertDialog copy = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(copy).clickOnItem(0);
		ClipboardManager clip = (ClipboardManager) pyq.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("从东站到机场", clip.getText().toString());
	}

	@Test
	public void likesOnTwoRowsBeforeTheirAnswersKeepEachRowsCount() {
		// Another user likes one moment beforehand, so its count starts at 1. Both rows are then
		// liked at once, before either answer comes back. Each row must keep its own total: 2 on
		// the liked one, 1 on the other.
		int liked = moment(backend, "13900139000", "老李", 1, 1, "【人找车】去机场");
		moment(backend, "13900139000", "老李", 1, 1, "【人找车】去东站");
		backend.call("/PyqZan", "id", "" + liked, "tel", "13700137000", "tel_ed", "13900139000", "from_name", "小红");
		PyqActivity pyq = PyqScreens.openPyq(PyqScreens.login("13800138000", "secret"));
		ListView list = pyq.firstListView;
		Backend.idleUntil(() -> rows(list) == 2);
		find(row(list, 0), R.id.pyq_like).performClick();
		find(row(list, 1), R.id.pyq_like).performClick();
		// The wait needs the server to have answered and both like buttons to be enabled again.
		Backend.idleUntil(() -> backend.answered() && find(row(list, 0), R.id.pyq_like).isEnabled()
				&& find(row(list, 1), R.id.pyq_like).isEnabled());
		// The row order is not fixed, so each row's expected count is chosen by its message text.
		for (int i = 0; i < 2; i++) {
			String message = ((TextView) find(row(list, i), R.id.pyq_message)).getText().toString();
			assertEquals(message.contains("机场") ? "2" : "1", ((TextView) find(row(list, i), R.id.zan_number)).getText().toString());
		}
	}

	@Test
	public void albumAddsNoMoreThanNinePictures() {
		PyqActivity pyq = PyqScreens.openPyq(PyqScreens.login("13800138000", "secret"));
		// Eight pictures already picked leave room for one more under the cap of nine.
		for (int i = 1; i <= 8; i++) {
			ImageItem item = new ImageItem();
			item.imageId = "x" + i;
			item.sourcePath = PyqPublishTest.picture("kept" + i + ".jpg").getPath();
			PublishActivity.pickedImages.add(item);
		}
		// Registers the test album as the "media" provider, so the bucket and picture lists have
		// something to show.
		Robolectric.setupContentProvider(PyqPublishTest.Album.class, "media");
		pyq.findViewById(R.id.publish).performClick();
		PublishActivity publish = PyqPublishTest.open(pyq, PublishActivity.class).get();
		// With eight pictures the grid has nine cells, one more than there are pictures. Tapping
		// cell 8, the last one, opens the popup with the album choice.
		assertEquals(9, PyqPublishTest.grid(publish).getAdapter().getCount());
		PyqPublishTest.tap(PyqPublishTest.grid(publish), 8);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.album).performClick();
		ImageBucketChooseActivity buckets = PyqPublishTest.open(publish, ImageBucketChooseActivity.class).get();
		PyqPublishTest.tap((ListView) buckets.findViewById(R.id.bucketList), 0);
		ImageChooseActivity choose = PyqPublishTest.open(buckets, ImageChooseActivity.class).get();
		GridView grid = (GridView) choose.findViewById(R.id.chooseGrid);
		PyqPublishTest.tap(grid, 0);
		// Only one slot is left (9 − 8), so the second tap is refused with a toast.
		PyqPublishTest.tap(grid, 1);
		assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
		choose.findViewById(R.id.chooseDoneButton).performClick();
		PublishActivity full = PyqPublishTest.open(choose, PublishActivity.class).get();
		// After choosing, nine pictures are picked and the grid again shows nine cells. At the
		// cap, no cell beyond the pictures is added.
		assertEquals(9, PublishActivity.pickedImages.size());
		assertEquals(9, PyqPublishTest.grid(full).getAdapter().getCount());
	}

	@Test
	public void nothingToSendAndNoNetworkAreSaid() {
		PyqActivity pyq = PyqScreens.openPyq(PyqScreens.login("13800138000", "secret"));
		pyq.findViewById(R.id.publish).performClick();
		PublishActivity publish = PyqPublishTest.open(pyq, PublishActivity.class).get();
		((EditText) publish.findViewById(R.id.editText1)).setText("");
		publish.findViewById(R.id.addImage).performClick();
		assertEquals("您发送的信息不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", backend.call("/GetPyq", "tel", "13800138000", "flag", "", "distance", "false"));

		// With the server stopped, pulling the list to refresh has to end in the network-failure
		// toast.
		backend.server.stop();
		PyqFeedTest.pull(pyq.firstListView);
		Backend.idleUntil(() -> "获取信息失败！请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Reads a moment back from the server as the logged-in user sees it, so its replyList and
	 * zan_users can be checked.
	 */
	JSONObject stored(int id) {
		return JSON.parseObject(backend.call("/GetPyqById", "pyqId", "" + id, "myTel", "13800138000"));
	}
}
