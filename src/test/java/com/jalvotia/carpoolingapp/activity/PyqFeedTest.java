/*
 * Exercises the moments screen on a server seeded with PyqScreens.moment. The first tab lists
 * carpool posts with a distance. The second tab lists moments ten at a time, where a footer button
 * loads the page after the last id, a pull reloads the first page, and a filter dialog narrows the
 * list. firstTabSelected and FilterDialog.firstOpen are static, so setUp sets them before each
 * test instead of relying on earlier state. The message, footer and pull helpers read a row's
 * text, reach the load-more button and simulate a drag.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.PyqScreens.find;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.moment;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.row;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.FilterDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The moments feed, both tabs, paging, pull to refresh and the filter. */
@RunWith(RobolectricTestRunner.class)
public class PyqFeedTest {
	@Rule
	public Backend backend = new Backend();

	@Before
	public void setUp() {
		PyqActivity.firstTabSelected = true;
		FilterDialog.firstOpen = true;
		backend.user("13800138000", "secret", "小王");
	}

	@Test
	public void bothTabsPageRefreshAndFilter() {
		moment(backend, "13900139000", "老李", 1, 1, "【人找车】从东站到机场");
		// Odd i go to the second poster with 0, six moments, and even i to the first poster with
		// 1, six moments; all are of kind 3 and none is a carpool post.
		for (int i = 1; i <= 12; i++)
			moment(backend, i % 2 == 0 ? "13900139000" : "13700137000", i % 2 == 0 ? "老李" : "小红", i % 2 == 0 ? 1 : 0, 3,
					"moment " + i);
		PyqActivity pyq = PyqScreens.openPyq(PyqScreens.login("13800138000", "secret"));

		// first tab: the carpool post, with its distance
		Backend.idleUntil(() -> rows(pyq.firstListView) == 1);
		View carpool = row(pyq.firstListView, 0);
		assertEquals("【人找车】从东站到机场", ((TextView) find(carpool, R.id.pyq_message)).getText().toString());
		assertTrue(((TextView) find(carpool, R.id.pyq_distance)).getText().toString().trim().length() > 0);

		// second tab: the newest ten moments, then ten more after the last id
		((RadioButton) pyq.findViewById(R.id.tabSecondRadio)).performClick();
		assertEquals(View.VISIBLE, pyq.secondListView.getVisibility());
		// Twelve kind-3 moments, newest first: the first page holds moment 12 down to moment 3.
		Backend.idleUntil(() -> rows(pyq.secondListView) == 10);
		assertEquals("moment 12", message(pyq.secondListView, 0));
		footer(pyq.secondListView).performClick();
		// The remaining two are appended: 10 + 2 = 12, ending with moment 1.
		Backend.idleUntil(() -> rows(pyq.secondListView) == 12);
		assertEquals("moment 1", message(pyq.secondListView, 11));

		// pull to refresh: the first page again, with what was published meanwhile
		moment(backend, "13700137000", "小红", 0, 3, "moment 13");
		pull(pyq.secondListView);
		Backend.idleUntil(() -> "moment 13".equals(message(pyq.secondListView, 0)));
		// The refresh replaces the list with one page, so the count falls from 12 back to 10,
		// headed by moment 13.
		assertEquals(10, rows(pyq.secondListView));

		// filter: only women
		pyq.findViewById(R.id.pyNoticeFilter).performClick();
		FilterDialog filter = (FilterDialog) ShadowDialog.getLatestDialog();
		((RadioButton) filter.findViewById(R.id.tab_girl)).setChecked(true);
		filter.findViewById(R.id.ppFilterManagerButton).performClick();
		assertTrue(!filter.isShowing());
		// The six odd-numbered moments plus moment 13 belong to the poster with 0, giving 7 rows;
		// the carpool post is not in this tab.
		Backend.idleUntil(() -> rows(pyq.secondListView) == 7);
		for (int i = 0; i < 7; i++)
			assertEquals("小红", ((TextView) find(row(pyq.secondListView, i), R.id.nickname)).getText().toString());
	}

	@Test
	public void emptyCarpoolTabLoadsWhenShownAgain() {
		moment(backend, "13700137000", "小红", 0, 3, "moment 1");
		PyqActivity pyq = PyqScreens.openPyq(PyqScreens.login("13800138000", "secret"));
		// The carpool post appears only after the first tab has already loaded empty, so it can
		// show up only if switching back to the tab fetches again.
		moment(backend, "13900139000", "老李", 1, 1, "【人找车】从东站到机场");
		((RadioButton) pyq.findViewById(R.id.tabSecondRadio)).performClick();
		((RadioButton) pyq.findViewById(R.id.tabFirstRadio)).performClick();
		Backend.idleUntil(() -> rows(pyq.firstListView) == 1);
	}

	static String message(ListView list, int position) {
		return ((TextView) find(row(list, position), R.id.messageText)).getText().toString();
	}

	/** The "more" button at the end of the list. */
	static View footer(ListView list) {
		// The footer is the adapter's last item; getView with a null convertView builds it fresh,
		// and its first child is the button.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((ViewGroup) footer).getChildAt(0);
	}

	/** A finger drawn down the top of the list and let go. */
	static void pull(ListView list) {
		// Every event uses one timestamp; moves in 50 px steps from y 60 to 1000 drag far past the
		// top, then UP at 1000 lets go.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 1000; y += 50)
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
	}
}
