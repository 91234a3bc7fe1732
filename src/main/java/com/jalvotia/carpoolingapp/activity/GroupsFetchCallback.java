package com.jalvotia.carpoolingapp.activity;

import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMGroup;
import com.easemob.util.EMLog;

import java.util.List;

/**
 * Once the groups are synced, releases the held events if the contacts are synced as well (the
 * contacts sync does the same the other way round).
 */
class GroupsFetchCallback implements EMValueCallBack<List<EMGroup>> {
    @Override
    public void onSuccess(List<EMGroup> groups) {
        if (HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
            HXSDKHelper.getInstance().notifyForRecevingEvents();
        }
    }

    @Override
    public void onError(int error, String errorMsg) {
        EMLog.e("groups", "fetch failed: " + errorMsg);
    }
}
