/*
 * Keeps a SideBar's highlighted letter in step with a contact list as it scrolls. It converts the
 * first visible contact's title with PinyinUtil, upper-cases it, and redraws the bar.
 */
package com.jalvotia.carpoolingapp.view;

import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.jalvotia.carpoolingapp.adapter.ContactAdapter;
import com.jalvotia.carpoolingapp.bean.PhotoItem;
import com.jalvotia.carpoolingapp.util.PinyinUtil;

class SideBarScrollListener implements AbsListView.OnScrollListener {
	final SideBar sideBar;

	SideBarScrollListener(SideBar sideBar) {
		this.sideBar = sideBar;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			// the list's header row comes before the contacts of the wrapped adapter
			ContactAdapter contactAdapter = (ContactAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
			PhotoItem photoItem = contactAdapter.getContacts().get(firstVisibleItem - ((ListView) view).getHeaderViewsCount());
			String title = PinyinUtil.getPinyin(photoItem.getTitle())
					.toUpperCase();
			// An empty title selects index 0. If the first character is not in letters, for
			// example a digit, the '#' entry is selected.
			if(TextUtils.isEmpty(title)){
				sideBar.selectedIndex = 0;
			}else {
				int index = sideBar.letters.indexOf(title.charAt(0));
				sideBar.selectedIndex = index < 0 ? sideBar.letters.indexOf('#') : index;
			}
			// Redraws so the new selection shows. Any failure above is printed, and the selection
			// stays as it was.
			sideBar.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
