/*
 * Binds a list of PyDiscuss comments to rows that show the author, a relative time, the text and
 * an avatar, and each row embeds a list of its RouteInfo replies. Tapping the reply button, or
 * tapping another user's reply, sends a what=0 message to the caller's Handler with the comment
 * index and the reply index (-1 for the comment itself). Tapping one's own reply offers deletion
 * through the server, and on success the local reply list shrinks and the adapter refreshes. The
 * height helpers build throwaway rows through getView and measure them, so the caller can work out
 * scroll offsets for a comment or reply inside commentLv.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;
import com.jalvotia.carpoolingapp.bean.PyDiscuss;
import com.jalvotia.carpoolingapp.bean.RouteInfo;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.ForGetHeightTextView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

import org.apache.http.Header;

public class CommentAdapter extends BaseAdapter{
	private Context context;
	private List<PyDiscuss> list;
	/**
	 * Receives the reply requests built in getView, so it must be non-null before any reply tap.
	 */
	private Handler mhandler;
	/**
	 * Shared by all rows: getView replaces it only for rows with no icon or an icon path ending in
	 * "null", so other rows display with whichever options were set last.
	 */
	DisplayImageOptions options;
	/**
	 * Passed as the parent to getView when the height helpers build rows to measure.
	 */
	private ListView commentLv;
	public CommentAdapter(Context context, List<PyDiscuss> data, ListView commentLv, Handler mhandler2){
		super();
		this.mhandler = mhandler2;
		this.list = data;
		this.context = context;
		this.commentLv = commentLv;
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
			.showImageOnFail(R.drawable.man)
			.showImageForEmptyUri(R.drawable.man)
			.build();
	}
	
	/**
	 * Swaps the backing list without notifying, so the caller has to call notifyDataSetChanged
	 * afterwards. getCount has no null guard, so the list must not be null.
	 */
	public void setListData(List<PyDiscuss> templist) {
		this.list = templist;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){ 
			convertView=LayoutInflater.from(context).inflate(R.layout.friends_layout,null);
			viewHolder=new ViewHolder();
			
			viewHolder.name=(TextView) convertView.findViewById(R.id.name);//姓名
	        viewHolder.sex=(TextView) convertView.findViewById(R.id.sex);//时间
	        viewHolder.signature=(TextView) convertView.findViewById(R.id.signature);//评论内容
	        viewHolder.photo=(RoundImageView) convertView.findViewById(R.id.photo);//头像
	        viewHolder.lv_comment_reply=(ForGetHeightTextView) convertView.findViewById(R.id.lv_comment_reply);//回复内容列表
	        viewHolder.btn_reply = (ImageView) convertView.findViewById(R.id.btn_reply);//回复按钮
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// Concatenating with "" turns a null nickname or content into the text "null" instead of
		// throwing.
		viewHolder.name.setText((list.get(position).getNickname())+"");
        viewHolder.sex.setText(TimeUtil.getTimeInterval(list.get(position).getTime()));
        viewHolder.signature.setVisibility(View.VISIBLE);
        viewHolder.signature.setText((list.get(position).getContent())+"");
       
        // urlend is the last path segment of the icon, or "null" when there is no icon. For
        // example, ".../upload/null" gives "null" and picks the gender placeholder, while
        // ".../upload/a.jpg" gives "a.jpg" and leaves options as they were.
        String urlend = "null";
        if(list.get(position).getIcon()!=null){
        	String[] strarray = list.get(position).getIcon().split("/");
        	urlend = strarray[strarray.length-1];
        }
        
        if("null".equals(urlend)){
        	// Sex "0" selects the girl placeholder, and any other value, null included, selects
        	// the man one.
        	if("0".equals(list.get(position).getSex())){
        		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
					.showImageForEmptyUri(R.drawable.girl)
					.showImageOnFail(R.drawable.girl)
					.build();
        	}else{
        		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
					.showImageForEmptyUri(R.drawable.man)
					.showImageOnFail(R.drawable.man)
					.build();
        	}
        }
        
		ImageLoader.getInstance().displayImage(list.get(position).getIcon(), viewHolder.photo,options);
		final int tempposition = position;
		// Listeners are reattached on every bind, so a recycled row acts on its current position
		// rather than the one it was built for.
		viewHolder.photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the author's profile, identified by issuetel together with flag.
				Intent intent = new Intent(context,UserDetailInfoActivity.class);
				intent.putExtra("tel", list.get(tempposition).getIssuetel());
				intent.putExtra("flag", list.get(tempposition).getFlag());
				context.startActivity(intent);
				
			}
		});
        
        
        
        viewHolder.btn_reply.setVisibility(View.VISIBLE);
        viewHolder.btn_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A subposition of -1 tells the handler that the reply targets the comment itself
				// rather than one of its replies.
				Message msg = mhandler.obtainMessage();
				msg.what = 0;
				Bundle b = new Bundle();
				b.putInt("position", tempposition);
				b.putInt("subposition", -1);
				msg.setData(b);
				msg.sendToTarget();
			}
		});
        
      //回复评论内容列表开始
       final List<RouteInfo> templist = list.get(position).getReplyList();
        // A null or empty reply list hides the nested list, and in that case no adapter is set on
        // it.
        if(templist != null && templist.size()>0){
        	MessageAdapter adapter =new MessageAdapter(context,templist,position); 
        	viewHolder.lv_comment_reply.setAdapter(adapter);//绑定适配到listview，就是子listview
        	viewHolder.lv_comment_reply.setVisibility(View.VISIBLE);
        	viewHolder.lv_comment_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		
        		@Override
        		public void onItemClick(AdapterView<?> parent, View view, final int position,
        				long id) {
        			
        			// Inside this listener, position is the reply index and shadows the outer one,
        			// while tempposition still holds the comment index. The current user's tel
        			// from preferences, defaulting to empty, is matched against the reply's sender
        			// to choose between delete and reply.
        			String usertel = MyApplication.getApplication().sPreferences.getString("usertel", "");
        			if(usertel.equals(templist.get(position).getFrom_tel())){
        				AlertDialog.Builder builder = new AlertDialog.Builder(context);
        				builder.setMessage("删除此回复？")
        				       .setCancelable(false)
        				       .setPositiveButton("嗯", new DialogInterface.OnClickListener() {
        				           public void onClick(DialogInterface dialog, int id) {
        				        	   // Passes the reply's server id along with both indexes, so
        				        	   // DeleteReply can find the object to drop locally.
        				        	   DeleteReply(templist.get(position).getId(),tempposition,position);
        				                dialog.cancel();
        				           }
        				       })
        				       .setNegativeButton("算了", new DialogInterface.OnClickListener() {
        				           public void onClick(DialogInterface dialog, int id) {
        				                dialog.cancel();
        				           }
        				       });
        				AlertDialog alert = builder.create();
        				alert.show();
        			}else{
        				Message msg = mhandler.obtainMessage();
        				msg.what = 0;
        				Bundle b = new Bundle();
        				b.putInt("position", tempposition);
        				// For a reply to someone else's reply, the handler gets the reply index
        				// instead of -1.
        				b.putInt("subposition", position);
        				msg.setData(b);
        				msg.sendToTarget();
        			}
        		}
        		});
        	// Must run after setAdapter, because it reads the adapter back from the list.
        	setPullLvHeight(viewHolder.lv_comment_reply);
        }else{
        	viewHolder.lv_comment_reply.setVisibility(View.GONE);
        }   
      //回复评论内容列表结束
		
		return convertView;
	}
	
	/**
	 * Keeps the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder{
        TextView sex,name,signature;
        RoundImageView photo;
        ImageView btn_reply;
       ForGetHeightTextView lv_comment_reply;

    }
	
	/**
	 * Returns the height from the top of comment row position down to the target. That is the
	 * whole row when subposition is -1, or otherwise the header sub_info_rla plus reply rows 0
	 * through subposition inclusive, so subposition 1 sums two reply rows. Rows are freshly built
	 * and measured unconstrained, so dividers are not counted. When subposition is not -1 the
	 * comment must have replies, because the nested adapter is only set then.
	 */
	public int getItemHeight(int position, int subposition){
		
		int totalHeight = 0;
		
		View listItem = getView(position, null, commentLv);
		listItem.measure(0, 0);
		
		if(subposition == -1){
			totalHeight = totalHeight+ listItem.getMeasuredHeight();
		}else{
			RelativeLayout sub_info_rla = (RelativeLayout) listItem.findViewById(R.id.sub_info_rla);
			sub_info_rla.measure(0, 0);
			totalHeight = totalHeight+sub_info_rla.getMeasuredHeight();
			
			ListView pull = (ListView) listItem.findViewById(R.id.lv_comment_reply);
	        MessageAdapter adapter = (MessageAdapter) pull.getAdapter();
	        for (int i = 0,len = subposition; i <= len; i++) {
	        	View temp = adapter.getView(i, null, pull);
	            temp.measure(0, 0);
	            totalHeight += temp.getMeasuredHeight();
	        }
		}
		return totalHeight;
	}
	
	/**
	 * Gives the offset from the top of the whole list to the bottom of the target, summing freshly
	 * built rows measured unconstrained, without dividers.
	 */
	public int getItemLVHeight(int position, int subposition){
		int totalHeight = 0;
		if(subposition == -1){
			// The loop is inclusive, so the sum runs down to the bottom of row position; for
			// example, position 2 adds rows 0, 1 and 2.
			for (int i = 0,len = position; i <= len; i++) {
				View listItem = getView(i, null, commentLv);
				listItem.measure(0, 0);
				totalHeight = totalHeight+ listItem.getMeasuredHeight();
			}
		}else{
			// This loop is exclusive, so rows before position count in full and row position adds
			// only its header and replies 0 through subposition. For example, position 2 with
			// subposition 1 adds rows 0 and 1, row 2's header and its first two replies.
			for (int i = 0,len = position; i < len; i++) {
				View listItem = getView(i, null, commentLv);
				listItem.measure(0, 0);
				totalHeight = totalHeight+ listItem.getMeasuredHeight();
			}
			View listItem = getView(position, null, commentLv);
			RelativeLayout sub_info_rla = (RelativeLayout) listItem.findViewById(R.id.sub_info_rla);
			sub_info_rla.measure(0, 0);
			totalHeight = totalHeight+sub_info_rla.getMeasuredHeight();
			
			ListView pull = (ListView) listItem.findViewById(R.id.lv_comment_reply);
	        MessageAdapter adapter = (MessageAdapter) pull.getAdapter();
	        // A comment without replies has no nested adapter, so only its header is counted.
	        if(adapter != null){
	        	for (int i = 0,len = subposition; i <= len; i++) {
					View temp = adapter.getView(i, null, pull);
					temp.measure(0, 0);
					totalHeight += temp.getMeasuredHeight();
				}
	        }
		}
		
		return totalHeight;
	}
	
	/**
	 * Returns true when the row at position is taller than the space left between its top, as
	 * reported by the freshly built view, and screenheight. For example, screenheight 800, top 0
	 * and a measured height of 900 return true.
	 */
	public boolean isOutScreen(int position, int screenheight){
		int totalHeight = 0;
		View listItem = getView(position, null, commentLv);
		listItem.measure(0, 0);
		totalHeight = totalHeight+ listItem.getMeasuredHeight();
		int itemtop = listItem.getTop();
		int itembottom = screenheight - itemtop;
		if(itembottom<totalHeight){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Fixes the nested reply list to the height of all its rows plus the dividers between them, so
	 * every reply shows inside the outer row. For example, three 40px rows with a 1px divider give
	 * 40*3 + 1*2 = 122.
	 */
	private void setPullLvHeight(ListView pull) {
	        MessageAdapter adapter = (MessageAdapter) pull.getAdapter();
	        int len = adapter.getCount();
	        if (len > 0) {
	            int totalHeight = 0;
	            for (int i = 0; i < len; i++) {
	                View listItem = adapter.getView(i, null, pull);
	                listItem.measure(0, 0);
	                totalHeight += listItem.getMeasuredHeight();
	            }
	            ViewGroup.LayoutParams params = pull.getLayoutParams();
	            params.height = totalHeight + (pull.getDividerHeight() * (pull.getCount() - 1));
	            pull.setLayoutParams(params);
	        }
	    }
	
	
	/**
	 * replyid is sent to the server. position and subposition are the indexes captured when the
	 * reply was tapped, and they pick the reply object that is dropped locally on success.
	 */
	private void DeleteReply(int replyid,final int position,final int subposition){
		// The reply object is captured before the request, so the success callback removes that
		// object rather than whatever sits at subposition when the response arrives.
		final List<RouteInfo> replies = list.get(position).getReplyList();
		final RouteInfo reply = replies.get(subposition);
		
		RequestParams params = new RequestParams();
		params.put("id", replyid);
		
		ServerApi.post("/DeleteReply", params, new AsyncHttpResponseHandler() {
            @Override            
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only a body that is exactly "true" counts as deleted. Any other body, or none,
                // shows a failure toast and leaves the list untouched.
                if (responseBody != null && "true".equals(new String(responseBody))) {
                	replies.remove(reply);
                	// Rebuilds the rows, which re-creates each nested reply adapter and recomputes
                	// its height.
                	CommentAdapter.this.notifyDataSetChanged();
                }else{
                	CommonUtil.showToast(context, "删除失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            	
            	// On a transport or HTTP error, the body, if any, is logged and a network error
            	// toast is shown.
            	Log.e("onFailureonFailure", "onFailureonFailure"+(responseBody != null ? new String(responseBody) : ""));
            	CommonUtil.showToast(context, "网络错误！");
            }
        });
		
	}
}
