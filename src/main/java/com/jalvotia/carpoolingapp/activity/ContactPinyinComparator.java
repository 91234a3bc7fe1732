/*
 * Orders contact items by the upper-cased pinyin of their titles, compared as plain strings.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.bean.PhotoItem;
import com.jalvotia.carpoolingapp.util.PinyinUtil;

import java.util.Comparator;

/**
 * Raw Comparator: compare casts both arguments to PhotoItem, so any other element type throws
 * ClassCastException.
 */
class ContactPinyinComparator implements Comparator {

    final ContactListActivity activity;

    ContactPinyinComparator(ContactListActivity contactListActivity) {
        this.activity = contactListActivity;
    }

    @Override
    public int compare(Object o1, Object o2) {

        return compareByPinyin((PhotoItem) o1, (PhotoItem) o2);
    }

    public int compareByPinyin(PhotoItem ci1, PhotoItem ci2) {
        // Stays 0 when anything in the try block throws, so that pair is treated as equal.
        int result = 0;
        try {
            result = PinyinUtil.getPinyin(ci1.getTitle()).toUpperCase()
                    .compareTo(PinyinUtil.getPinyin(ci2.getTitle()).toUpperCase());
        } catch (Exception e) {

        }

        return result;
    }

}
