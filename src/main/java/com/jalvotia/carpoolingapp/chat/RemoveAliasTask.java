/*
 * Removes the user's push alias on a background thread, using the push agent that the receiver
 * owns. The result is false when that agent is null or the call throws, and nothing reads the
 * result afterwards.
 */
package com.jalvotia.carpoolingapp.chat;

import android.os.AsyncTask;

class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
	String tel;
	String alias;
	final UMengChatBroadcastReceiver receiver;
	public RemoveAliasTask(UMengChatBroadcastReceiver receiver,String tel,String alias){
		this.receiver = receiver;
		this.tel = tel;
		this.alias = alias;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return removeAlias(params);
	}

	protected Boolean removeAlias(Void... params) {
		boolean result = false;
		try {
			if (receiver.pushAgent != null) {
				result = receiver.pushAgent.removeAlias(tel, alias);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
