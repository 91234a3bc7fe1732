/*
 * Discovery tab with two entries. btn_pyq opens PyqActivity with the count from
 * FragmentBottomTabPager.lastTabIndex, and btn_szyd opens NearfriendsActivity. A BadgeView on
 * btn_pyq shows that count. The static mhandler lets other classes show or hide it with the two
 * message codes. Tapping btn_pyq hides the badge here and sends the hide code to
 * FragmentBottomTabPager.messageHandler.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.BadgeView;

public class Fragment3 extends Fragment {
	/**
	 * Message codes handled by mhandler; the hide code is also sent to
	 * FragmentBottomTabPager.messageHandler.
	 */
	public static final int MESSAGE_HINT_PYQ_SHOW = 4097;
	public static final int MESSAGE_HINT_PYQ_HIDE = 4098;
	BadgeView bag;
	public static Handler mhandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fragment3, container,false);
		bag = new BadgeView(getActivity());
		final TextView btn_pyq = (TextView) parentView.findViewById(R.id.btn_pyq);
		// The badge is attached only when the count is positive; otherwise it waits for a show
		// message.
		if (FragmentBottomTabPager.lastTabIndex > 0) {
			bag.setBadgeCount(FragmentBottomTabPager.lastTabIndex);
			bag.setTargetView(btn_pyq);
		}
		btn_pyq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转胖友圈页面
				Intent intent = new Intent(getActivity(), PyqActivity.class);
				intent.putExtra("number", FragmentBottomTabPager.lastTabIndex);
				startActivity(intent);
				if(bag != null){
				bag.setVisibility(View.GONE);
				}
				// Tells the pager to clear its own hint after the badge here is hidden.
				Message msg = FragmentBottomTabPager.messageHandler.obtainMessage();
				msg.what = MESSAGE_HINT_PYQ_HIDE;
				FragmentBottomTabPager.messageHandler.sendMessage(msg);
			}
		});

		TextView btn_szyd = (TextView) parentView.findViewById(R.id.btn_szyd);
		btn_szyd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NearfriendsActivity.class);
				startActivity(intent);
			}
		});
		
		mhandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_HINT_PYQ_HIDE:
					bag.setVisibility(View.GONE);
					break;
				case MESSAGE_HINT_PYQ_SHOW:
					bag.setVisibility(View.VISIBLE);
					bag.setBadgeCount(FragmentBottomTabPager.lastTabIndex);
					bag.setTargetView(btn_pyq);
					break;
				}
				// Returning false lets the Handler's own handleMessage run too, which does nothing
				// here.
				return false;
			}
		});
		
		return parentView;
	}

	@Override
	public void onDestroyView() {
		if (mhandler != null) {
			mhandler.removeCallbacksAndMessages(null);
		}
		// Replaced with an empty Handler instead of null, so static senders still find a handler
		// once this view is gone, and their messages have no effect.
		mhandler = new Handler();
		super.onDestroyView();
	}
}
