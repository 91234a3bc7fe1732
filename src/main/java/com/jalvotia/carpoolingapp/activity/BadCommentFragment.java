/*
 * Shows CommentActivity.replyList in a ListView through a CommentAdapter, or shows the tv_comment
 * text when the list is null or empty. The static mhandler lets other code rebuild the list (what
 * 0) or append a reply (what 1) once the view has been created. A keyboard-size listener on the
 * CustomRelativeLayout scrolls the list using CommentActivity.replyIndex, replySubIndex and
 * replyLayoutHeight.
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
 * Lists the bad comments held in CommentActivity.replyList, or shows tv_comment when there are none.
 */
public class BadCommentFragment extends Fragment {
	ListView lv_comment;
	TextView tv_comment;
	CommentAdapter adapter;
	/**
	 * Reassigned on every onCreateView, so it posts to the most recently created view; it is null
	 * before the first one.
	 */
	public static Handler mhandler;
	private  int itempositon;
	private  int subitemposition;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.comment, container, false);
		CustomRelativeLayout customRelativeLayout = (CustomRelativeLayout) parentView.findViewById(R.id.lv_layout);
	    customRelativeLayout.setOnKeyboardChangeListener(new CustomRelativeLayout.KeyboardChangeListener() {
			
			@Override
			public void onKeyboardChange(int w, int h, int oldw, int oldh) {
				//1.如果评论项下方已经有添加评论，局部遮盖current sub position，显示添加评论界面
				//2.如果评论项下方无添加评论，局部遮盖current position，显示添加评论界面
				int i=h-CommentActivity.replyLayoutHeight;
				// i is the new height minus the reply bar. A drop of more than 100 px counts as
				// the keyboard opening; for example oldh 1200, h 800 and a bar of 100 give i 700
				// and a drop of 500. With no adapter built, nothing scrolls.
				if(oldh-i>100&&adapter!=null){
					if(CommentActivity.replySubIndex==-1){
					  // replySubIndex -1 targets a top-level comment. If another item follows (for
					  // example count 5 and replyIndex 3), that next item's top goes to offset i;
					  // for the last item, its own top goes to i minus its height.
					  if(CommentActivity.replyIndex<=adapter.getCount()-2){
					   	  lv_comment.setAdapter(adapter);
						  lv_comment.setSelectionFromTop(CommentActivity.replyIndex+1, i);
					     }else{
					   	  lv_comment.setAdapter(adapter);
						  lv_comment.setSelectionFromTop(CommentActivity.replyIndex, i-adapter.getItemHeight(CommentActivity.replyIndex,-1));
					 }
					}else{
						// Scrolling happens only when tempheight exceeds i. For example tempheight
						// 1500, oldh 1200 and i 700 give offset 300 - 700 = -400, and tempheight
						// 900 with a sub-item shorter than 700 gives 1400 - 900 = 500.
						int tempheight=adapter.getItemLVHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex);
					    if(tempheight>i){
					    	lv_comment.setAdapter(adapter);
					    	if(tempheight>oldh){
					    	   lv_comment.setSelectionFromTop(CommentActivity.replyIndex, tempheight%oldh-i);
					    	}else{
					    	   if(adapter.getItemHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex)<i){
					    		  lv_comment.setSelectionFromTop(CommentActivity.replyIndex, i*2-tempheight);
					    	   }else{
					    		lv_comment.setSelectionFromTop(CommentActivity.replyIndex, i-adapter.getItemHeight(CommentActivity.replyIndex, CommentActivity.replySubIndex));
					    	   }
					    	}
					 }
				}
			}
				}
		});
		// These views are looked up after the listener is registered, which works because the
		// listener reads lv_comment only when it fires.
		lv_comment=(ListView)parentView.findViewById(R.id.lv_comment);
		tv_comment=(TextView)parentView.findViewById(R.id.tv_comment);
		tv_comment.setVisibility(View.VISIBLE);
		if (CommentActivity.replyList != null&&CommentActivity.replyList.size()>0) {
			adapter = new CommentAdapter(getActivity(),
					CommentActivity.replyList,lv_comment,CommentActivity.updateHandler);
			lv_comment.setAdapter(adapter);
			lv_comment.setVisibility(View.VISIBLE);
			tv_comment.setVisibility(View.GONE);
		} else {
			lv_comment.setVisibility(View.GONE);
			tv_comment.setVisibility(View.VISIBLE);
		}
		// what 0 rebuilds the list from replyList. what 1 appends one reply to the comment at
		// "position".
		mhandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (CommentActivity.replyList != null&&CommentActivity.replyList.size()>0) {
						adapter = new CommentAdapter(getActivity(),
								CommentActivity.replyList,lv_comment,CommentActivity.updateHandler);
						lv_comment.setAdapter(adapter);
						lv_comment.setVisibility(View.VISIBLE);
						tv_comment.setVisibility(View.GONE);
					} else {
						lv_comment.setVisibility(View.GONE);
						tv_comment.setVisibility(View.VISIBLE);
					}
					break;
                case 1:
                	Bundle bundle=msg.getData();
                	// Missing keys become 0 for getInt and null for getString, so a missing
                	// "position" adds the reply to the first comment.
                	RouteInfo tempReply=new RouteInfo();
                	tempReply.setCommentid(bundle.getInt("discussid"));
                	tempReply.setContent(bundle.getString("content"));
                	tempReply.setFrom_name(bundle.getString("from_name"));
                	tempReply.setFrom_tel(bundle.getString("from_tel"));
                	tempReply.setTo_name(bundle.getString("to_name"));
                	tempReply.setTo_tel(bundle.getString("to_tel"));
                	// "position" indexes replyList and must be within its size.
                	CommentActivity.replyList.get(bundle.getInt("position")).getReplyList().add(tempReply);
                	
                	// This needs adapter to be non-null, which holds only if replyList was
                	// non-empty at view creation or at the last what 0 message.
                	adapter.setListData(CommentActivity.replyList);
                	adapter.notifyDataSetChanged();
                	break;
				}
			}
		};
		return parentView;
		
	}
}
