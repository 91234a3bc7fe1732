// Stand-in for the Easemob demo app's DemoHXSDKHelper: keeps the contact list and the app's screens in front.
package com.easemob.chatuidemo;

import android.app.Activity;
import android.content.Context;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts load lazily from UserDao on the first get and are dropped on each successful onInit. An
 * activity counts as in front from when it is pushed until it is popped.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;
	private final List<Activity> activityList = new ArrayList<Activity>();

	@Override
	protected HXSDKModel createModel() {
		return new DemoHXSDKModel();
	}

	@Override
	public synchronized boolean onInit(Context context) {
		if (!super.onInit(context)) {
			return false;
		}
		contactList = null;
		activityList.clear();
		CommonUtils.watch(appContext);
		return true;
	}

	/** The contacts in memory, else those saved by UserDao. */
	public synchronized Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = appContext != null ? new UserDao(appContext).getContactList() : new HashMap<String, User>();
		}
		return contactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public synchronized void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	public synchronized void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	@Override
	public synchronized boolean hasForegroundActivies() {
		return !activityList.isEmpty();
	}
}
