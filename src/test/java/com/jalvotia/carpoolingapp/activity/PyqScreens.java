package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.robolectric.Robolectric;

/** Takes the moments tests where a user goes: log in, the tab screen, the moments screen. */
final class PyqScreens {
	private PyqScreens() {
	}

	/** Logs in through the login screen and opens the tab screen it starts. */
	static FragmentBottomTabPager login(String tel, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.phoneEdit.setText(tel);
		login.pwdEdit.setText(password);
		login.loginButton.performClick();
		Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(FragmentBottomTabPager.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
	}

	/**
	 * Notification tab, then "moments": the moments screen, its first answer in. The lists and the filter
	 * it keeps from an earlier test are emptied, so a list shows rows only once this test's answer is in.
	 */
	static PyqActivity openPyq(FragmentBottomTabPager tabs) {
		PyqActivity.carpoolPosts.clear();
		PyqActivity.pyqPosts.clear();
		PyqActivity.selectedField = null;
		((RadioButton) tabs.findViewById(R.id.rb_notify)).performClick();
		Backend.idleUntil(() -> tabs.findViewById(R.id.tag_pyq) != null);
		tabs.findViewById(R.id.tag_pyq).performClick();
		PyqActivity pyq = (PyqActivity) start(tabs, PyqActivity.class);
		Backend.idleUntil(() -> !pyq.loadingDialog.isShowing());
		return pyq;
	}

	/** Builds and shows the activity the given one started last, which must be of this class. */
	static Activity start(Activity from, Class<? extends Activity> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** A moment published for this user straight at the backend; returns its id. */
	static int moment(Backend backend, String tel, String nickname, int sex, int category, String text) {
		return Integer.parseInt(backend.call("/PublishPyq", "tel", tel, "nickname", nickname, "sex", "" + sex,
				"category", "" + category, "message", text, "logitude", "115.48", "latitude", "35.25"));
	}

	/** The rows the list shows (its own header and footer left out), laid out as on screen. */
	static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View find(View parent, int id) {
		return ((ViewGroup) parent).findViewById(id);
	}
}
