/*
 * Runnable posted to the route list's title view that sets the title to the chosen user-type
 * label, items[index].
 */
package com.jalvotia.carpoolingapp.activity;

class UserTypeTextUpdater implements Runnable{
	private final int index;
	private final String[] items;
	final UserTypeDialogListener listener;
	UserTypeTextUpdater(UserTypeDialogListener listener,String[] items,int index){
		this.listener = listener;
		this.items = items;
		this.index = index;	
	}

	@Override
	public void run() {
		listener.activity.titleView.setText(items[index]);
	}
	
}
