/*
 * Changes share parameters for the QZone platform only, setting a title link and an image served
 * through ServerApi.fileUrl; other platforms keep their defaults.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.net.ServerApi;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class ShareCustomizeCallback implements ShareContentCustomizeCallback {
	final NewPublishRouteActivity activity;

	ShareCustomizeCallback(NewPublishRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if ("QZone".equals(platform.getName())) {
				paramsToShare.setTitleUrl("http://www.rideshare.example");
				paramsToShare.setImageUrl(ServerApi.fileUrl("/images/img/p.png"));
			}
	}
	
}
