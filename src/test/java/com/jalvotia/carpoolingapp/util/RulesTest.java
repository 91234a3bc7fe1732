/*
 * Plain checks of helpers the app's screens rely on. It covers phone validation by prefix and
 * length, sorting users by distance from the location stored in prefs and formatting that
 * distance, the two password forms, the MessageCodec round trip, pinyin ordering and initials, and
 * relative-time labels.
 */
package com.jalvotia.carpoolingapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.PyUser;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the account, route, moments and people jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void phoneNumbersOfTheKnownNetworksOnly() {
		CommonUtil util = CommonUtil.getInstance();
		// Accepted: 11 digits starting with 13, 15, 18, 145 or 147.
		for (String good : new String[] { "13800138000", "15912345678", "18612345678", "14512345678", "14712345678" })
			assertTrue(good, util.isValidPhone(good));
		// Rejected: prefix 12, 10 digits, 12 digits, prefix 146, and a letter in place of a digit.
		for (String bad : new String[] { "12800138000", "1380013800", "138001380001", "14612345678", "1380013800a" })
			assertFalse(bad, util.isValidPhone(bad));
	}

	@Test
	public void nearestUserFirst() {
		// sortByDistance measures from the location stored here, as strings under these keys.
		MyApplication.getInstance().prefs.edit().putString("latitude", "35.0").putString("logitude", "115.0").commit();
		List<PyUser> users = new ArrayList<PyUser>();
		// The latitudes are given out of order, so the assertions prove that a sort happened.
		for (double lat : new double[] { 35.3, 35.0, 35.1 }) {
			PyUser user = new PyUser();
			user.setLatitude(lat);
			user.setLongitude(115.0);
			users.add(user);
		}
		CommonUtil.sortByDistance(users);
		assertEquals(35.0, users.get(0).getLatitude(), 0);
		assertEquals(35.1, users.get(1).getLatitude(), 0);
		assertEquals(35.3, users.get(2).getLatitude(), 0);
		assertEquals("0.00m", CommonUtil.formatDistance(users.get(0).getDistance()));
		// A user at the reference point formats as "0.00m". A 0.1 degree step in latitude at the
		// same longitude formats as "11.13km", two decimals with a km unit.
		assertEquals("11.13km", CommonUtil.formatDistance(users.get(1).getDistance()));
	}

	@Test
	public void passwordFormsDifferAndRepeat() {
		assertEquals(PasswordUtil.encrypt("secret1"), PasswordUtil.encrypt("secret1"));
		assertNotEquals(PasswordUtil.encrypt("secret1"), PasswordUtil.encrypt("secret2"));
		// encrypt and encode must give different forms of the same password, and the encrypted
		// form must not contain the plain text.
		assertNotEquals(PasswordUtil.encrypt("secret1"), PasswordUtil.encode("secret1"));
		assertFalse(PasswordUtil.encrypt("secret1").contains("secret1"));
	}

	@Test
	public void messageTextSurvivesTheCodecAndStaysSearchable() {
		Charset charset = Charset.defaultCharset();
		// The text mixes Chinese, an ampersand, a surrogate-pair emoji and a literal "&#59;", to
		// check that escaping round-trips without mixing up text that already looks escaped.
		String text = "从菏泽到济南 & 回来 \uD83D\uDE00 &#59;";
		String sent = new String(MessageCodec.encode(text.getBytes(charset)), charset);
		assertTrue(sent.contains("从菏泽到济南"));
		// Once encoded, no code point lies outside the Basic Multilingual Plane, so the emoji no
		// longer appears as a surrogate pair.
		assertTrue(sent.codePoints().allMatch(c -> c < 0x10000));
		assertEquals(text, new String(MessageCodec.decode(sent.getBytes(charset)), charset));
	}

	@Test
	public void namesSortByPinyin() {
		List<String> names = new ArrayList<String>(Arrays.asList("张三", "李四", "王五", "阿明"));
		// Comparing the pinyin strings orders the names as a, l, w, z by their first syllables.
		names.sort((a, b) -> PinyinUtil.getPinyin(a).compareTo(PinyinUtil.getPinyin(b)));
		assertEquals(Arrays.asList("阿明", "李四", "王五", "张三"), names);
		assertEquals("zs", PinyinUtil.getInitials("张三"));
	}

	@Test
	public void timeAgoSteps() {
		long now = System.currentTimeMillis();
		// The steps are 30 seconds giving "刚刚", then minutes, hours and days; at 40 days the label
		// becomes a yyyy-MM-dd date.
		assertEquals("刚刚", TimeUtil.getTimeInterval(new Date(now - 30 * 1000L)));
		assertEquals("5分钟前", TimeUtil.getTimeInterval(new Date(now - 5 * 60 * 1000L)));
		assertEquals("3小时前", TimeUtil.getTimeInterval(new Date(now - 3 * 3600 * 1000L)));
		assertEquals("2天前", TimeUtil.getTimeInterval(new Date(now - 2 * 86400 * 1000L)));
		assertTrue(TimeUtil.getTimeInterval(new Date(now - 40 * 86400 * 1000L)).matches("\\d{4}-\\d{2}-\\d{2}"));
	}
}
