/*
 * Orders city names alphabetically by their upper-cased pinyin from PinyinUtil.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.util.PinyinUtil;

import java.util.Comparator;

/**
 * 比较大小，按首字母排序
 */
 class CityNameComparator implements Comparator {

    final CardInfoActivity activity;
    CityNameComparator(CardInfoActivity cardinfoactivity) {
        activity = cardinfoactivity;
    }

    @Override
    public int compare(Object pName1, Object pName2) {
        return compareNames((String) pName1, (String) pName2);
    }

    public int compareNames(String pName1, String pName2) {

        // Stays 0 if anything in the try block throws, for example on a null name, so the two
        // names then count as equal.
        int result = 0;

        try {

            // “长”是多音字，这两个名称直接给出拼音
            if(pName1.equals("长安"))pName1="CHANGAN";

            if(pName1.equals("长城"))pName1="CHANGCHENG";

            if(pName2.equals("长安"))pName2="CHANGAN";

            if(pName2.equals("长城"))pName2="CHANGCHENG";

            // Both pinyin strings are upper-cased before compareTo, so letter case does not change
            // the order and the fixed upper-case spellings above sort with the rest.
            result = PinyinUtil.getPinyin(pName1).toUpperCase(

            ).compareTo(

                    PinyinUtil.getPinyin(pName2).toUpperCase());

        } catch (Exception e) {

        }

        return result;

    }

}
