/*
 * Covers the personal moments screen reached two ways: from the profile tab for the logged-in
 * user, and from another user's page opened off the feed. On that screen the tests reply, like,
 * and read back the server's stored moment through /GetPyqById. The second test sends two likes
 * before either is answered. Each row's count must still match the server, including a like made
 * earlier by a third user.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.PyqScreens.find;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.moment;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.row;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My moments (from the profile) and another user's (from their page), with replies and likes. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPyqTest {
	@Rule
	public Backend backend = new Backend();

	@Before
	public void setUp() {
		// PyqActivity.firstTabSelected is static, so it is set before each test rather than left
		// as an earlier test set it.
		PyqActivity.firstTabSelected = true;
		backend.user("13800138000", "secret", "小王");
		backend.user("13900139000", "secret", "老李");
	}

	@Test
	public void myMomentsAndAnotherUsersMoments() {
		// moment returns the new moment's id, which stored uses later to read the server's copy.
		int mine = moment(backend, "13800138000", "小王", 1, 3, "我的第一条");
		moment(backend, "13800138000", "小王", 1, 3, "我的第二条");
		int his = moment(backend, "13900139000", "老李", 1, 3, "老李的动态");
		FragmentBottomTabPager tabs = PyqScreens.login("13800138000", "secret");

		// my moments, from the profile; a comment on the first
		((RadioButton) tabs.findViewById(R.id.rb_profile)).performClick();
		// The profile's pyq entry exists only once the profile tab's view has loaded.
		Backend.idleUntil(() -> tabs.findViewById(R.id.pyq) != null);
		tabs.findViewById(R.id.pyq).performClick();
		PersonalPyqActivity my = (PersonalPyqActivity) PyqScreens.start(tabs, PersonalPyqActivity.class);
		Backend.idleUntil(() -> rows(my.pyqListView) == 2);
		// Rows are newest first: the second post is at 0 and the first at 1.
		assertEquals("我的第二条", text(my, 0));
		assertEquals("我的第一条", text(my, 1));
		// Row 1 is the first moment, so the reply goes to the moment whose id is held in mine.
		find(row(my.pyqListView, 1), R.id.replyButton).performClick();
		Backend.idleUntil(() -> my.replyLayout.getVisibility() == View.VISIBLE);
		// Gives the reply box focus, as a user's tap would, before the text is typed and sent.
		shadowOf(my).setCurrentFocus(my.replyEdit);
		my.replyEdit.setText("补充一下");
		my.sendButton.performClick();
		// The reply bar hides again once the send is done, so the test waits for that before
		// reading the server.
		Backend.idleUntil(() -> my.replyLayout.getVisibility() == View.GONE);
		assertEquals("补充一下", stored(mine).getJSONArray("replyList").getJSONObject(0).getString("content"));
		ListView replies = (ListView) find(row(my.pyqListView, 1), R.id.replyListView);
		assertEquals(View.VISIBLE, replies.getVisibility());
		assertEquals(1, replies.getAdapter().getCount());

		// his page, from his moment in the feed; his moments, liked
		PyqActivity pyq = PyqScreens.openPyq(tabs);
		((RadioButton) pyq.findViewById(R.id.tabSecondRadio)).performClick();
		// The second tab lists all three moments, his newest at row 0, so that row's avatar opens
		// his page.
		Backend.idleUntil(() -> rows(pyq.secondListView) == 3);
		find(row(pyq.secondListView, 0), R.id.avatar).performClick();
		UserDetailInfoActivity page = (UserDetailInfoActivity) PyqScreens.start(pyq, UserDetailInfoActivity.class);
		page.findViewById(R.id.personal_pyq_layout).performClick();
		PersonalPyqActivity others = (PersonalPyqActivity) PyqScreens.start(page, PersonalPyqActivity.class);
		Backend.idleUntil(() -> rows(others.pyqListView) == 1);
		assertEquals("老李的动态", text(others, 0));
		find(row(others.pyqListView, 0), R.id.zenBtn).performClick();
		Backend.idleUntil(() -> find(row(others.pyqListView, 0), R.id.zanCount).getVisibility() == View.VISIBLE);
		// zan_users holds exactly the liker's tel after this one like.
		assertEquals("13800138000", stored(his).getString("zan_users"));
	}

	/**
	 * Another user's like is stored first on "去机场". After the logged-in user likes both moments,
	 * that row must count 2 and the other 1.
	 */
	@Test
	public void likesOnTwoMomentsBeforeTheirAnswersKeepEachCount() {
		int liked = moment(backend, "13900139000", "老李", 1, 3, "去机场");
		moment(backend, "13900139000", "老李", 1, 3, "去东站");
		backend.call("/PyqZan", "id", "" + liked, "tel", "13700137000", "tel_ed", "13900139000", "from_name", "小红");
		PyqScreens.login("13800138000", "secret");
		PersonalPyqActivity his = Robolectric.buildActivity(PersonalPyqActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalPyqActivity.class).putExtra("tel", "13900139000"))
				.setup().get();
		Backend.idleUntil(() -> rows(his.pyqListView) == 2);
		find(row(his.pyqListView, 0), R.id.zenBtn).performClick();
		// Both likes are sent before either answer arrives. The wait then requires the backend to
		// have answered and both buttons to be enabled again.
		find(row(his.pyqListView, 1), R.id.zenBtn).performClick();
		Backend.idleUntil(() -> backend.answered() && find(row(his.pyqListView, 0), R.id.zenBtn).isEnabled()
				&& find(row(his.pyqListView, 1), R.id.zenBtn).isEnabled());
		// Rows are matched by their text, not position, to pick the expected count.
		for (int i = 0; i < 2; i++)
			assertEquals(text(his, i).contains("机场") ? "2" : "1",
					((TextView) find(row(his.pyqListView, i), R.id.zanCount)).getText().toString());
	}

	static String text(PersonalPyqActivity screen, int position) {
		return ((TextView) find(row(screen.pyqListView, position), R.id.messageText)).getText().toString();
	}

	/**
	 * Reads one moment as the server stores it, viewed as the logged-in user 13800138000.
	 */
	JSONObject stored(int id) {
		return JSON.parseObject(backend.call("/GetPyqById", "pyqId", "" + id, "myTel", "13800138000"));
	}
}
