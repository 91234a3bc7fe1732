/*
 * Shows the comments in CommentActivity.discussList as a list, or an empty-state text when there
 * are none. It also sets a static Handler so other code can send messages to this fragment. The
 * adapter reports back through CommentActivity.updateHandler, and the root layout passes keyboard
 * changes to a CommentListScroller.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.DiscussListAdapter;
import com.jalvotia.carpoolingapp.view.CustomRelativeLayout;

public class CommentListFragment2 extends Fragment {
	ListView listView;
	TextView emptyView;
	DiscussListAdapter adapter;
	/**
	 * Static and replaced on every onCreateView, so it points at the most recently created view of
	 * this fragment.
	 */
	public static Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_people, container, false);
		CustomRelativeLayout rootView = (CustomRelativeLayout) view.findViewById(R.id.root);
		rootView.setOnKeyboardChangeListener(new CommentListScroller(this));

		listView = (ListView) view.findViewById(R.id.roomListView);
		emptyView = (TextView) view.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.VISIBLE);
		// The adapter is built only when there is at least one comment; a null list and an empty
		// list both show the empty view.
		if (CommentActivity.discussList != null
				&& CommentActivity.discussList.size() > 0) {
			adapter = new DiscussListAdapter(getActivity(),
					CommentActivity.discussList,
					listView, CommentActivity.updateHandler);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		handler = new CommentMessageHandler(this);
		return view;
	}
}
