package com.jalvotia.carpoolingapp.activity;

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
				paramsToShare.setImageUrl("http://203.0.113.10:8080/images/img/p.png");
			}
	}
	
}
