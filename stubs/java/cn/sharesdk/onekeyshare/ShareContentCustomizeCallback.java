// Stand-in for OnekeyShare's ShareContentCustomizeCallback (may change the content for one platform).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
