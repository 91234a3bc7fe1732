package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.util.PinyinUtil;

import java.util.Comparator;

class PinyinComparator implements Comparator{
    private final FragmentBottomTabPager pager;

    PinyinComparator(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    /*
         * (non-Javadoc)
         *
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
    @Override
    public int compare(Object o1, Object o2) {
        // Non-String elements throw ClassCastException here, outside the try block in
        // comparePinyin.
        return comparePinyin((String) o1, (String) o2);
    }

    public int comparePinyin(String s1, String s2) {
        int rtn = 0;

        // Any exception, including one from a null argument, leaves rtn at 0, so the pair compares
        // as equal.
        try {
            if (s1.equals("长安")) {
                s1 = "CHANGAN";
            }

            if (s1.equals("长城")) s1 = "CHANGCHENG";


            if (s2.equals("长安")) s2 = "CHANGAN";


            if (s2.equals("长城")) s2 = "CHANGCHENG";

            String p1 = PinyinUtil.getPinyin(s1).toUpperCase();
            String p2 = PinyinUtil.getPinyin(s2).toUpperCase();
            rtn = p1.compareTo(p2);
        } catch (Exception e) {

        }

        return rtn;
    }
}
