// Stand-in for the Easemob SDK's HanziToPinyin: splits text into tokens; a GB2312 level-1 Hanzi gets its pinyin initial as target.
package com.easemob.util;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class HanziToPinyin {
	public static class Token {
		public String source;
		/** Latin text as given; for a Hanzi only the upper-case initial of its pinyin; else the source. */
		public String target;

		Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	// GB2312 level-1 Hanzi are ordered by pinyin: the first code of each initial, and the last code.
	private static final int[] STARTS = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
			49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481 };
	private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	private static final int LAST = 55289;
	private static final HanziToPinyin instance = new HanziToPinyin();

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c < 128) {
				latin.append(c);
				continue;
			}
			if (latin.length() > 0) {
				tokens.add(new Token(latin.toString(), latin.toString()));
				latin.setLength(0);
			}
			String s = String.valueOf(c);
			String initial = initialOf(c);
			tokens.add(new Token(s, initial != null ? initial : s));
		}
		if (latin.length() > 0) {
			tokens.add(new Token(latin.toString(), latin.toString()));
		}
		return tokens;
	}

	private static String initialOf(char c) {
		byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
		if (b.length != 2) {
			return null;
		}
		int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
		if (code < STARTS[0] || code > LAST) {
			return null;
		}
		int i = STARTS.length - 1;
		while (code < STARTS[i]) {
			i--;
		}
		return String.valueOf(INITIALS.charAt(i));
	}
}
