/*
 * Fragment for the notification tab. It inflates the layout, wires the two tag texts to open
 * PyqActivity and SelectTagActivity, and attaches a BadgeView to the first tag. It also publishes
 * a static Handler, replaced on each onCreateView, through which messages 4097 and 4098 show or
 * hide that badge.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.BadgeView;

public class NotificationFragment extends Fragment {

	/**
	 * The badge is created in onCreateView, so it is null until the first view is built.
	 */
	BadgeView badge;
	
	public static Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageView = inflater.inflate(R.layout.fragment_information, container, false);
		badge = new BadgeView(getActivity());
		TextView textPyq = (TextView) messageView.findViewById(R.id.tag_pyq);
		// The count comes from FragmentBottomTabPager.lastTabIndex and is attached only when it is
		// above zero. The badge is still created in every case, so the handler can show it later.
		if(FragmentBottomTabPager.lastTabIndex  > 0) {
			badge.setBadgeCount(FragmentBottomTabPager.lastTabIndex);
			badge.setTargetView(textPyq);
		}
		textPyq.setOnClickListener(new OpenPyqClickListener(this));
		TextView textTag = (TextView) messageView.findViewById(R.id.tag_bqq);
		textTag.setOnClickListener(new OpenSelectTagClickListener(this));
		handler = new Handler(new BadgeHandlerCallback(this,textPyq));
		return messageView;
	}
	
	
}
