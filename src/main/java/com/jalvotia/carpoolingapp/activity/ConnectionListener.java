package com.jalvotia.carpoolingapp.activity;

import com.easemob.EMConnectionListener;
import com.easemob.applib.controller.HXSDKHelper;

public class ConnectionListener implements EMConnectionListener {
    final FragmentBottomTabPager pager;

    public ConnectionListener(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    @Override
    public void onConnected() {
        boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
        boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();

        if (groupSynced && contactSynced) {
            new SyncEventsThread(this).start();
        } else {
            if (!groupSynced) {
                FragmentBottomTabPager.fetchGroups();
            }

            if (!contactSynced) {
                FragmentBottomTabPager.fetchContacts();
            }

            // The blacklist is checked only in this branch; when groups and contacts are both
            // synced it is not fetched here.
            if (!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {
                FragmentBottomTabPager.fetchBlackList();
            }
        }

        // 当前页面如果为聊天历史页面，刷新此页面
        pager.runOnUiThread(new ConnectedUiRunnable(this));
    }

    @Override
    public void onDisconnected(final int error) {
        if(pager!=null){
            pager.runOnUiThread(new DisconnectedUiRunnable(this, error));
        }
    }
}
