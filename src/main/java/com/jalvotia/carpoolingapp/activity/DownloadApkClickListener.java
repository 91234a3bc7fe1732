package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.net.ServerApi;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalvotia.carpoolingapp.updateapk.DownloadServices;

class DownloadApkClickListener implements DialogInterface.OnClickListener {
    private final FragmentBottomTabPager pager;

    DownloadApkClickListener(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 启动服务开始下载新版本 App
        Intent intent = new Intent(pager.appContext, DownloadServices.class);
        intent.putExtra("url", ServerApi.fileUrl("/newversion.apk"));
        // notifyId is always 0 from this listener, so every download started here passes the same
        // id.
        intent.putExtra("notifyId", 0);
        pager.appContext.startService(intent);
        dialog.cancel();
    }
}
