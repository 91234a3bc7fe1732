package com.jalvotia.carpoolingapp.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, for sorting and searching names. Each Chinese character becomes its
 * first reading in lower case without tone marks ("ü" as "v"); every other character is kept.
 */
public class PinyinUtil {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * The readings of all characters run together, e.g. "张三" gives "zhangsan". null gives "".
	 */
	public static String getPinyin(String text) {
		return convert(text, false);
	}

	/**
	 * The first letter of each character's reading, e.g. "张三" gives "zs".
	 */
	public static String getInitials(String text) {
		return convert(text, true);
	}

	private static String convert(String text, boolean initialsOnly) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0 && readings[0].length() > 0) {
				out.append(initialsOnly ? readings[0].substring(0, 1) : readings[0]);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
