/*
 * Builds the comment list screen from the reply list that CommentActivity holds statically. When
 * that list has entries, a DiscussListAdapter is bound to the ListView; otherwise the empty-state
 * text is shown instead. Keyboard show and hide events on the root layout go to a
 * CommentScrollListener. Each new view replaces the shared static handler with a CommentHandler
 * bound to this fragment.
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

public class CommentListFragment extends Fragment {
	ListView commentList;
	TextView emptyView;
	DiscussListAdapter commentAdapter;
	/**
	 * Static so code outside the fragment can reach it. It is reassigned in every onCreateView, so
	 * it points at the most recently created view's handler.
	 */
	public static Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_comment_list, container, false);
		CustomRelativeLayout activityRootView = (CustomRelativeLayout) view.findViewById(R.id.root_layout);
		activityRootView.setOnKeyboardChangeListener(new CommentScrollListener(this));
		commentList = (ListView) view.findViewById(R.id.comment_list);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		emptyView.setVisibility(View.VISIBLE);
		// A null list and an empty list both take the empty-state branch, so the adapter is only
		// built when there is at least one reply.
		if (CommentActivity.replyList != null && CommentActivity.replyList.size() > 0) {
			commentAdapter = new DiscussListAdapter(getActivity(), CommentActivity.replyList, commentList, CommentActivity.updateHandler);
			commentList.setAdapter(commentAdapter);
			commentList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else{
			commentList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		handler = new CommentHandler(this);
		return view;
	}
}
