/*
 * Background thread, started by ProfileHandler, that downloads the bitmap at the "icon" preference
 * URL into the fragment's iconBitmap. Only when that is non-null does it post LOAD_ICON (1) to the
 * static updateHandler, so the UI thread draws it. Any exception is only printed.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.util.BitmapHelper;

class AvatarLoadThread extends Thread {

    AvatarLoadThread(ProfileHandler handler) {
        this.handler = handler;
    }

    final ProfileHandler handler;

    @Override
    public void run() {
        String url;
        try {
            url = handler.fragment.prefs.getString("icon", null);
            handler.fragment.iconBitmap = BitmapHelper.downloadBitmap(url);
            if (handler.fragment.iconBitmap != null)
                ProfileFragment.updateHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
