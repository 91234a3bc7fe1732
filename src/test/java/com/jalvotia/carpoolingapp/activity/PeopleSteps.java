package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.robolectric.Robolectric;

/** Steps the people tests share: log in through the login screen, open a tab, follow a started screen. */
class PeopleSteps {
	/** Registers the user, logs in through LoginActivity and returns the tab screen it opens. */
	static FragmentBottomTabPager logIn(Backend backend, String tel, String nickname) {
		MyApplication.getInstance().prefs.edit().clear().commit();
		backend.user(tel, "secret", nickname);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phoneEdit)).setText(tel);
		((EditText) login.findViewById(R.id.pwdEdit)).setText("secret");
		login.findViewById(R.id.loginButton).performClick();
		Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(FragmentBottomTabPager.class, started(login, FragmentBottomTabPager.class)).setup().get();
	}

	static void checkTab(Activity screen, int radioId) {
		((RadioButton) screen.findViewById(radioId)).setChecked(true);
		Backend.idleUntil(() -> true);
	}

	/** The intent the screen started last, which must be for the given screen class. */
	static Intent started(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T open(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}
}
