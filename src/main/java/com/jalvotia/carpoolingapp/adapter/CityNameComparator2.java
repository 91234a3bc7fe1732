/*
 * Orders brand-name Strings by their uppercased pinyin from PinyinUtil, which UserListAdapter uses
 * to sort its brand list; both arguments must be Strings or the cast throws.
 */
package com.jalvotia.carpoolingapp.adapter;

import com.jalvotia.carpoolingapp.util.PinyinUtil;

import java.util.Comparator;

class CityNameComparator2 implements Comparator {
    final UserListAdapter adapter;

    CityNameComparator2(UserListAdapter userListAdapter) {
        adapter = userListAdapter;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        String s1 = (String) obj1;
        String s2 = (String) obj2;
        return comparePinyin(s1, s2);
    }

    public int comparePinyin(String left, String right) {
        int result = 0;
        try {
            // The names 长安 and 长城 are replaced by fixed Latin spellings before PinyinUtil is
            // called.
            if (left.equals("长安")) {
                left = "CHANGAN";
            }
            if (left.equals("长城")) {
                left = "CHANGCHENG";
            }
            if (right.equals("长安")) {
                right = "CHANGAN";
            }
            if (right.equals("长城")) {
                right = "CHANGCHENG";
            }
            result = PinyinUtil.getPinyin(left).toUpperCase()
                    .compareTo(PinyinUtil.getPinyin(right).toUpperCase());
        } catch (Exception e) {
        }
        // Any exception, such as from a null name, leaves result at 0, so the pair counts as
        // equal.
        return result;
    }
}
