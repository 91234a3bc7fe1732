package com.jalvotia.carpoolingapp.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

class MessageHandlerCallback implements Handler.Callback {
    private final FragmentBottomTabPager pager;

    MessageHandlerCallback(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4101:
                pager.checkAppVersion((String) msg.obj);
                break;
            case 4097:
                // Badge维护

                pager.contactBadge.setVisibility(View.VISIBLE);
                // lastTabIndex is static, so it is shared by all pager instances. It holds the
                // count shown; for example, two 4097 messages after a reset show 2.
                ++FragmentBottomTabPager.lastTabIndex;
                pager.contactBadge.setBadgeCount(FragmentBottomTabPager.lastTabIndex);
                pager.contactBadge.setTargetView(pager.findViewById(R.id.txt_tab_notify));

                if (NotificationFragment.handler != null) {
                    Message msg2 = NotificationFragment.handler.obtainMessage();
                    msg2.what = 4097;
                    NotificationFragment.handler.sendMessage(msg2);
                }

                // The sender must put a String in msg.obj; any other type throws
                // ClassCastException here.
                FragmentBottomTabPager.contactNames.add((String) msg.obj);
                Log.e("pyqmessage==","pyqmessage==="+ FragmentBottomTabPager.contactNames);
                break;
            case 4098:
                // Badge维护
                FragmentBottomTabPager.lastTabIndex = 0;
                // The counter is reset even when contactBadge is null; only hiding the badge is
                // skipped.
                if (pager.contactBadge != null) {
                    pager.contactBadge.setVisibility(View.GONE);
                }
                break;
            case 4099:
                // Badge维护
                pager.groupBadge.setVisibility(View.VISIBLE);
                ++FragmentBottomTabPager.currentTabIndex;
                pager.groupBadge.setBadgeCount(FragmentBottomTabPager.currentTabIndex);
                pager.groupBadge.setTargetView(pager.findViewById(R.id.txt_tab_profile));

                if (ProfileFragment.updateHandler != null) {
                    Message msg2 = ProfileFragment.updateHandler.obtainMessage();
                    msg2.what = 4102;
                    ProfileFragment.updateHandler.sendMessage(msg2);
                }

                FragmentBottomTabPager.groupNames.add((String) msg.obj);

                break;

            case 4100:
                // Badge维护
                FragmentBottomTabPager.currentTabIndex = 0;
                if (pager.groupBadge != null) {
                    pager.groupBadge.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage also run after this callback.
        return false;
    }
}
