/*
 * Drives the whole rating flow through the screens. One user rates another from the profile page.
 * The rated user then reads good and bad ratings in two tabs, replies to one, deletes that reply
 * after coming back to the screen, and finally opens the rating from its push notice. The server's
 * state is read back through GetDiscuss and through the notices it queued. Static caches on
 * CommentActivity and FragmentBottomTabPager are reset first, because screens reuse what an
 * earlier screen loaded. The helpers below advance the main looper's clock, because the lists
 * refresh on a delay.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.ProfileScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A user is rated; the rated user sees good and bad ratings in their tabs, replies, deletes
 * the reply, and opens a rating from its notice.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
	/**
	 * The rated user's and the rater's phone numbers.
	 */
	static final String RATED = "13800000006", RATER = "13800000007";

	@Rule
	public Backend backend = new Backend();

	@Test
	public void ratingIsListedRepliedToDeletedAndOpenedFromItsNotice() {
		// Static state from earlier tests is cleared, so only this test's ratings and notices are
		// shown.
		FragmentBottomTabPager.groupNames.clear();
		CommentActivity.discussCache.clear();
		// the rating lists a screen shows at once are those an earlier screen loaded
		CommentActivity.discussList = null;
		CommentActivity.replyList = null;
		// The tab screen starts on its first tab.
		FragmentBottomTabPager.currentTabIndex = 0;
		backend.user(RATED, "secret6", "Ann");
		backend.user(RATER, "secret7", "Bob");
		// A bad rating (avaluate -1) from a third number, so the bad tab has exactly one row. The
		// good rating sent later is read back with avaluate 1.
		backend.call("/PublishDiscuss", "issuetel", "13800000009", "discussedtel", RATED, "content", "late",
				"avaluate", "-1", "nickname", "Cy", "sex", "1");

		// Bob rates Ann from her profile page
		FragmentBottomTabPager bobTabs = ProfileScreens.login(RATER, "secret7");
		bobTabs.startActivity(new Intent(bobTabs, UserDetailInfoActivity.class).putExtra("tel", RATED));
		UserDetailInfoActivity ann = (UserDetailInfoActivity) start(bobTabs, UserDetailInfoActivity.class);
		ann.findViewById(R.id.commentFriend).performClick();
		CommentActivity bobComments = (CommentActivity) start(ann, CommentActivity.class);
		// A visitor gets the send button; the rated user's own rating screen hides it, as checked
		// further down.
		assertEquals(View.VISIBLE, bobComments.findViewById(R.id.send_comment).getVisibility());
		bobComments.findViewById(R.id.send_comment).performClick();
		SendCommentActivity send = (SendCommentActivity) start(bobComments, SendCommentActivity.class);
		send.findViewById(R.id.rb_praise).performClick();
		((EditText) send.findViewById(R.id.et_content)).setText("safe driver");
		send.findViewById(R.id.btn_send).performClick();
		// The send screen finishes itself once the rating is published.
		Backend.idleUntil(send::isFinishing);

		// Ann reads her ratings from the Me tab
		FragmentBottomTabPager annTabs = ProfileScreens.login(RATED, "secret6");
		ProfileScreens.openProfile(annTabs).getView().findViewById(R.id.comment).performClick();
		Intent open = shadowOf(annTabs).getNextStartedActivity();
		// The controller is kept so the screen can later be paused, resumed and destroyed.
		ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, open).setup();
		CommentActivity comments = controller.get();
		assertEquals(View.GONE, comments.findViewById(R.id.send_comment).getVisibility());
		ListView good = list(comments, R.id.roomListView);
		assertEquals("safe driver", text(row(good, 0), R.id.sign));
		assertEquals("Bob", text(row(good, 0), R.id.nickname));
		// This button switches to comment_list, which holds the bad rating.
		comments.findViewById(R.id.btnComReceive).performClick();
		ListView bad = list(comments, R.id.comment_list);
		assertEquals(1, bad.getAdapter().getCount());
		assertEquals("late", text(row(bad, 0), R.id.sign));
		comments.findViewById(R.id.btnComSend).performClick();
		// the tab shows the ratings loaded before at once, then those the switch asked for
		ListView goodAgain = list(comments, R.id.roomListView);
		// The adapter is compared by identity: a new adapter object means the switch's own answer
		// has arrived.
		Object shownAtSwitch = goodAgain.getAdapter();
		later(() -> goodAgain.getAdapter() != shownAtSwitch);

		// she replies to Bob's rating
		row(goodAgain, 0).findViewById(R.id.reply).performClick();
		Backend.idleUntil(() -> comments.replyLayout.getVisibility() == View.VISIBLE);
		// Robolectric keeps the activity's focus apart from the window's: hand it the focused input
		shadowOf(comments).setCurrentFocus(comments.getWindow().getCurrentFocus());
		comments.replyInput.setText("thanks");
		comments.sendButton.performClick();
		Backend.idleUntil(() -> comments.replyLayout.getVisibility() == View.GONE);
		// The first good rating on the server now carries the reply, addressed from the rated user
		// to the rater.
		JSONObject rating = ratings(1).getJSONObject(0);
		JSONObject reply = rating.getJSONArray("replyList").getJSONObject(0);
		assertEquals(RATED, reply.getString("from_tel"));
		assertEquals(RATER, reply.getString("to_tel"));
		assertEquals("thanks", reply.getString("content"));
		// The newest reply line is last in the nested list and ends with ":thanks".
		assertTrue(text(replyRow(goodAgain), R.id.text).endsWith(":thanks"));
		JSONObject replied = notice(RATER);
		// The rater's notice carries the rating as JSON text, and its replyList holds the same
		// reply content.
		assertEquals(reply.getString("content"), JSON.parseObject(replied.getString("content")).getJSONArray("replyList").getJSONObject(0).getString("content"));

		// and deletes her reply, after coming back to the screen
		Object before = goodAgain.getAdapter();
		// Pausing and resuming reloads the ratings, which again shows up as a new adapter.
		controller.pause().resume();
		later(() -> goodAgain.getAdapter() != before);
		ListView reloaded = list(comments, R.id.roomListView);
		ListView replies = (ListView) row(reloaded, 0).findViewById(R.id.replyList);
		// A row view is built from the adapter and handed to the item click, which opens the
		// delete confirmation.
		replies.performItemClick(replies.getAdapter().getView(0, null, replies), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> ratings(1).getJSONObject(0).getJSONArray("replyList").isEmpty());

		// she goes back; the notice of Bob's rating arrives and opens its rating
		comments.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(comments.isFinishing());
		// The finished screen is taken through its remaining lifecycle steps before the notice is
		// delivered.
		controller.pause().stop().destroy();
		JSONObject notice = notice(RATED);
		// The push is rebuilt from the queued notice: its content becomes the custom payload and
		// its type goes into the extras.
		UMessage push = new UMessage();
		push.custom = notice.getString("content");
		push.extra = Collections.singletonMap("type", notice.getString("type"));
		PushAgent.getInstance(annTabs).deliver(push);
		// The wait ends once delivery has recorded exactly one group.
		Backend.idleUntil(() -> FragmentBottomTabPager.groupNames.size() == 1);
		ProfileScreens.openProfile(annTabs).getView().findViewById(R.id.comment).performClick();
		CommentActivity noticed = (CommentActivity) start(annTabs, CommentActivity.class);
		// The unread notice shows a count on the rating screen; tapping it lists the notices.
		assertEquals(View.VISIBLE, noticed.findViewById(R.id.notice_count).getVisibility());
		noticed.findViewById(R.id.notice_count).performClick();
		CommentNoticeListActivity notices = (CommentNoticeListActivity) start(noticed, CommentNoticeListActivity.class);
		ListView noticeList = (ListView) notices.findViewById(R.id.noticeListView);
		noticeList.performItemClick(null, 1, 1);
		NewCommentDetailActivity detail = (NewCommentDetailActivity) start(notices, NewCommentDetailActivity.class);
		Backend.idleUntil(() -> detail.commentList.getAdapter() != null);
		// The detail screen opened from a good-rating notice is titled "好评" and shows the rater's
		// text.
		assertEquals("好评", text(detail.getWindow().getDecorView(), R.id.text_nearfriends_title));
		assertEquals("safe driver", text(row(detail.commentList, 0), R.id.sign));
	}

	@Test
	public void keyboardOverEmptyRatingTabsIsIgnored() {
		CommentActivity.discussList = null;
		CommentActivity.replyList = null;
		backend.user(RATED, "secret6", "Ann");
		FragmentBottomTabPager tabs = ProfileScreens.login(RATED, "secret6");
		ProfileScreens.openProfile(tabs).getView().findViewById(R.id.comment).performClick();
		CommentActivity comments = (CommentActivity) start(tabs, CommentActivity.class);
		keyboard(comments, R.id.roomListView);
		comments.findViewById(R.id.btnComReceive).performClick();
		keyboard(comments, R.id.comment_list);
	}

	/** The tab's layout shrinks by a keyboard's height. */
	private static void keyboard(CommentActivity comments, int listId) {
		later(() -> comments.findViewById(listId) != null);
		// onSizeChanged takes the new width and height, then the old ones: 480×800 becomes
		// 480×300. It is called by reflection on the list's parent because it is protected.
		ReflectionHelpers.callInstanceMethod(comments.findViewById(listId).getParent(), "onSizeChanged",
				ClassParameter.from(int.class, 480), ClassParameter.from(int.class, 300),
				ClassParameter.from(int.class, 480), ClassParameter.from(int.class, 800));
	}

	/** The last notice the server queued for this user. */
	private JSONObject notice(String tel) {
		// The outbox is scanned to the end so the last match wins; with no notice for this number,
		// null is returned.
		JSONObject last = null;
		for (JSONObject push : backend.server.pushOutbox)
			if (push.getString("tel").equals(tel))
				last = push;
		return last;
	}

	private JSONArray ratings(int avaluate) {
		// The server's ratings of the rated user, for the given avaluate value.
		return JSON.parseArray(backend.call("/GetDiscuss", "tel", RATED, "avaluate", "" + avaluate));
	}

	/** The list of the tab now shown, once its ratings have come (the lists refresh 500 ms later). */
	private static ListView list(CommentActivity comments, int id) {
		// The wait needs both the list view and an adapter on it.
		later(() -> comments.findViewById(id) != null && ((ListView) comments.findViewById(id)).getAdapter() != null);
		return (ListView) comments.findViewById(id);
	}

	/** Like Backend.idleUntil, letting the main looper's clock run on. */
	private static void later(BooleanSupplier condition) {
		Backend.idleUntil(() -> {
			// Each poll moves the clock 100 ms, so a 500 ms delayed refresh runs after about five
			// polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	private static View row(ListView list, int position) {
		// The list is measured and laid out 4000 px tall so that its rows exist as children. The
		// child index is shifted by the header views and by the first visible position.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static View replyRow(ListView list) {
		ListView replies = (ListView) row(list, 0).findViewById(R.id.replyList);
		// Builds a fresh view for the last reply line, the newest one.
		return replies.getAdapter().getView(replies.getAdapter().getCount() - 1, null, replies);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
