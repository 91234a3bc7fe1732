/*
 * Background thread started from ProfileFragment.onCreateView that downloads the image at the
 * "icon" preference URL into iconBitmap. Only when downloadBitmap returns non-null does it post
 * LOAD_ICON to the UI handler. Exceptions are printed and swallowed.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.util.BitmapHelper;

class IconLoadThread extends Thread {
    IconLoadThread(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void run() {
        String url;
        try {
            url = fragment.prefs.getString("icon", null);
            fragment.iconBitmap = BitmapHelper.downloadBitmap(url);
            if (fragment.iconBitmap != null)
                ProfileFragment.updateHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
