// Stand-in for the Easemob SDK's EMConnectionListener (connected / disconnected with an error code).
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
