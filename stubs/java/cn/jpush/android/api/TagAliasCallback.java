// Stand-in for JPush's TagAliasCallback (result code 0 = alias and tags set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
