// Stand-in for the Easemob SDK's EMEventListener (receives EMNotifierEvent such as a new message).
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
