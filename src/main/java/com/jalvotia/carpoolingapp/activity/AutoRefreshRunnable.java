package com.jalvotia.carpoolingapp.activity;

class AutoRefreshRunnable implements Runnable{
    private final FragmentBottomTabPager pager;

    AutoRefreshRunnable(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.notifyUiChanged();
        // postDelayed takes milliseconds, so 50 * 1000 delays the next run by 50 seconds.
        pager.handler.postDelayed(pager.periodicCheckTask, 50 * 1000);
    }
}
