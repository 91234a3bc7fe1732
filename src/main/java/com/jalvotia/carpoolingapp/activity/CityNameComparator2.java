/*
 * Comparator that sorts brand-name strings for UserDetailInfoActivity by comparing their
 * PinyinUtil spellings in upper case.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.util.PinyinUtil;

import java.util.Comparator;

class CityNameComparator2 implements Comparator {
	
	final UserDetailInfoActivity activity;
	
	CityNameComparator2(UserDetailInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareByPinyin((String) arg0, (String) arg1);
	}

	public int compareByPinyin(String obj1, String obj2) {
		int pinyinCompare = 0;
		try {
			// Two names get fixed Latin spellings first, which gives them a set position among the
			// converted names.
			if (obj1.equals("长安")) {
				obj1 = "CHANGAN";
			}
			if (obj1.equals("长城")) {
				obj1 = "CHANGCHENG";
			}
			if (obj2.equals("长安")) {
				obj2 = "CHANGAN";
			}
			if (obj2.equals("长城")) {
				obj2 = "CHANGCHENG";
			}
			String obj1Pinyin = PinyinUtil.getPinyin(obj1);
			String obj2Pinyin = PinyinUtil.getPinyin(obj2);
			pinyinCompare = obj1Pinyin.toUpperCase().compareTo(
					obj2Pinyin.toUpperCase());
		} catch (Exception e) {
		}
		// The result is 0 (equal) whenever conversion or comparison throws, for example on a null
		// argument.
		return pinyinCompare;
	}
}
