/*
 * Shows the comments in CommentActivity.discussList, or a placeholder text when there are none,
 * and stays in step with that activity through static fields. The keyboard listener reads
 * CommentActivity's replyIndex, replySubIndex and replyLayoutHeight to choose a scroll position.
 * The static mhandler either rebuilds the adapter (message 0) or appends one reply (message 1).
 * Each adapter is built with CommentActivity.updateHandler.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.CommentAdapter;
import com.jalvotia.carpoolingapp.bean.RouteInfo;
import com.jalvotia.carpoolingapp.view.CustomRelativeLayout;

/**
 * Lists CommentActivity.discussList. When the keyboard opens, it scrolls so the item being replied to
 * stays above the input box.
 */
public class GoodCommentFragment extends Fragment{

	ListView lv_comment;
	TextView tv_comment;
	/**
	 * Null until a non-empty discussList has been bound. The keyboard listener does nothing while
	 * it is null, and message 1 expects it to be set.
	 */
	CommentAdapter adapter;
	public static Handler mhandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.comment, container, false);
		CustomRelativeLayout customRelativeLayout = (CustomRelativeLayout)parentView.findViewById(R.id.lv_layout);
		// This listener is registered before lv_comment is looked up below, so it relies on
		// keyboard events arriving after onCreateView returns.
		customRelativeLayout.setOnKeyboardChangeListener(new CustomRelativeLayout.KeyboardChangeListener() {
			@Override
			public void onKeyboardChange(int left, int top, int right,
					int bottom) {
				// The space above the input box. For example, top 800 and replyLayoutHeight 100 give
				// 700; bottom 900 exceeds that by 200, which is over 100, so the list scrolls.
				int tempHeight = top-CommentActivity.replyLayoutHeight;
				if(bottom-tempHeight>100&&adapter!=null){
					// replySubIndex -1 selects the top-level item. getItemHeight is called with
					// -1 for that same case.
					if(CommentActivity.replySubIndex==-1){
						// When the item is not the last one, the next item is placed with its top
						// at the box's edge, which leaves the replied item just above it. For
						// example, replyIndex 3 of 10 items with tempHeight 700 puts item 4 at
						// 700.
						if(CommentActivity.replyIndex<=adapter.getCount()-2){
							lv_comment.setAdapter(adapter);
							lv_comment.setSelectionFromTop(CommentActivity.replyIndex+1, top-CommentActivity.replyLayoutHeight);
						}else{
							// The last item has no next row, so the item itself is raised by its
							// own height and its bottom meets the box.
							lv_comment.setAdapter(adapter);
							lv_comment.setSelectionFromTop(CommentActivity.replyIndex,
									(top-CommentActivity.replyLayoutHeight)-adapter.getItemHeight(CommentActivity.replyIndex, -1));
						}
					}else{
						int tempheight = adapter.getItemLVHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex);
						// The list moves only when getItemLVHeight gives a value larger than the
						// space above the box.
						if(tempheight>tempHeight){
							lv_comment.setAdapter(adapter);
							// With top 800, a box height of 100 and bottom 900, a value of 1900
							// gives 1900 % 900 = 100, so the item top goes to 100 - 700 = -600.
							if(tempheight>bottom){
								lv_comment.setSelectionFromTop(CommentActivity.replyIndex, (tempheight%bottom)-tempHeight);
							}else{
								if(adapter.getItemHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex)<tempHeight){
									// Example: with tempheight 850 and tempHeight 700, the offset
									// is 700 * 2 - 850 = 550.
									lv_comment.setSelectionFromTop(CommentActivity.replyIndex, tempHeight*2-tempheight);
								}else{
									// Otherwise the item is raised by its own height; a height of
									// 800 gives 700 - 800 = -100.
									lv_comment.setSelectionFromTop(CommentActivity.replyIndex,
											tempHeight-(adapter.getItemHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex)));
								}
							}
						}
					}
				}
			}
		});
		
		lv_comment = (ListView)parentView.findViewById(R.id.lv_comment);
		tv_comment = (TextView)parentView.findViewById(R.id.tv_comment);
		tv_comment.setVisibility(View.VISIBLE);

		// This initial binding follows the same rule as message 0 below.
		if (CommentActivity.discussList == null||CommentActivity.discussList.size()<=0) {
			lv_comment.setVisibility(View.GONE);
			tv_comment.setVisibility(View.VISIBLE);
		} else {
			 adapter = new CommentAdapter(getActivity(),CommentActivity.discussList,lv_comment,CommentActivity.updateHandler);
			lv_comment.setAdapter(adapter);
			lv_comment.setVisibility(View.VISIBLE);
			tv_comment.setVisibility(View.GONE);
		}
		// what 0 rebuilds from discussList. what 1 appends a reply built from the Bundle to the
		// comment at "position" and refreshes in place.
		mhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 0:
					if (CommentActivity.discussList == null||CommentActivity.discussList.size()<=0) {
						lv_comment.setVisibility(View.GONE);
						tv_comment.setVisibility(View.VISIBLE);
					} else {
						adapter = new CommentAdapter(getActivity(), CommentActivity.discussList, lv_comment, CommentActivity.updateHandler);
						lv_comment.setAdapter(adapter);
						lv_comment.setVisibility(View.VISIBLE);
						tv_comment.setVisibility(View.GONE);
					}
					break;
				case 1://回复他人评论成功
					Bundle bundle = msg.getData();
					int discussid = bundle.getInt("discussid");
					String content = bundle.getString("content");
					String from_name = bundle.getString("from_name");
					String from_tel = bundle.getString("from_tel");
					String to_name = bundle.getString("to_name");
					String to_tel = bundle.getString("to_tel");
					int pos = bundle.getInt("position");
					
					RouteInfo tempReply = new RouteInfo();
					tempReply.setCommentid(discussid);
					tempReply.setContent(content);
					tempReply.setFrom_name(from_name);
					tempReply.setFrom_tel(from_tel);
					tempReply.setTo_name(to_name);
					tempReply.setTo_tel(to_tel);
					// pos must be a valid index into discussList, and that item's reply list must be
					// non-null.
					CommentActivity.discussList.get(pos).getReplyList().add(tempReply);
					// The adapter is handed the same list again and told to redraw, so the new
					// reply appears without building a new adapter.
					adapter.setListData(CommentActivity.discussList);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};
		return parentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mhandler != null) {
			// Pending messages are dropped and the static field is cleared, so a message 0 or 1
			// queued before the view went away cannot reach destroyed views. Senders must check
			// for null.
			mhandler.removeCallbacksAndMessages(null);
			mhandler = null;
		}
	}

}
