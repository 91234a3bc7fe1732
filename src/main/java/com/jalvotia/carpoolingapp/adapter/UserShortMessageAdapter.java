/*
 * Binds a list of PyPyq posts to feed rows that show the author, avatar, HTML message, relative
 * time, an image grid, a like checkbox with its count and a nested reply list. Likes are applied
 * optimistically: the checkbox listener edits the post's count and its comma-separated liker
 * string in place, redraws the list, and then posts to the server. The failure callbacks undo that
 * edit. Taps on the comment icon, and on other people's replies, are sent to the supplied Handler
 * as what 0x1000 messages carrying position and subposition, while tapping one's own reply offers
 * to delete it. Height helpers re-inflate rows through getView and measure them.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.ChatActivity;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;
import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.ForGetHeightTextView;
import com.jalvotia.carpoolingapp.view.MyGridView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

import org.apache.http.Header;

public class UserShortMessageAdapter extends BaseAdapter {
	/**
	 * The constructor stores the caller's list reference, so additem, clearList and the like edits
	 * all change that same list object.
	 */
	private List<PyPyq> list;
	private Context context;
	/**
	 * Receives the 0x1000 comment messages; subposition -1 targets the post itself, and an index
	 * targets one of its replies.
	 */
	private Handler mHandler;
	int number_zan;
	/**
	 * Rebuilt on every getView call so the placeholder matches the sex of the post being bound.
	 */
	DisplayImageOptions options;
	/**
	 * Used only as the parent when the height helpers inflate throwaway rows.
	 */
	private ListView pyqListview;
	/**
	 * The current user's phone number is read once here and never refreshed. It may be null, and
	 * it is the identity stored in each post's liker string.
	 */
	String mytel;
	private int i=0;

	public UserShortMessageAdapter(Context context, List<PyPyq> list,ListView listview,Handler mHandler){
		this.mHandler=mHandler;
		this.pyqListview=listview;
		this.list=list;
		this.context=context;
		mytel=MyApplication.getApplication().sPreferences.getString("usertel", null);
		Log.e("UserShortMessageAdapter", "mytel+++++"+mytel);
	}
	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return (list!=null)?list.size():0;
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
		final int tempposition=position;
		final ViewHolder viewHolder;
		// Inflates and looks up the child views only for new rows; recycled rows reuse the holder
		// stored in the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context)
					.inflate(R.layout.short_message_layout, null);
			viewHolder=new ViewHolder();
			viewHolder.name=(TextView) convertView.findViewById(R.id.name);
			viewHolder.message=(TextView) convertView.findViewById(R.id.message);
			viewHolder.time=(TextView) convertView.findViewById(R.id.time);
			viewHolder.distance=(TextView) convertView.findViewById(R.id.distance);
			
			viewHolder.ima_zan=(CheckBox) convertView.findViewById(R.id.zan);
			viewHolder.photo=(RoundImageView) convertView.findViewById(R.id.photo);
			viewHolder.pictures=(MyGridView) convertView.findViewById(R.id.gridview_photo);
			viewHolder.address=(TextView) convertView.findViewById(R.id.address);
			viewHolder.sendmsg=(ImageView) convertView.findViewById(R.id.send_msg);
			
			viewHolder.lv_comment_reply = (ForGetHeightTextView) convertView.findViewById(R.id.lv_comment_reply);
			viewHolder.comment = (ImageView) convertView.findViewById(R.id.comment);
			viewHolder.zan_person = (TextView) convertView.findViewById(R.id.zan_person);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		String zanusers=list.get(tempposition).getZan_users();
		// This local shadows the field of the same name, so the field is never set here.
		int number_zan =list.get(tempposition).getZan();
		// A count of zero or less hides the label completely rather than showing 0.
		if (number_zan <=0) {
			viewHolder.zan_person.setVisibility(View.GONE);
		}else{
			viewHolder.zan_person.setVisibility(View.VISIBLE);
			viewHolder.zan_person.setText(number_zan+"");
		}
		// Removes the old listener before restoring checked state, so that binding a recycled row
		// does not fire onCheckedChanged and send a like or unlike request.
		viewHolder.ima_zan.setOnCheckedChangeListener(null);
		// Both sides are wrapped in commas so only whole entries match. For example, with likers
		// "123,456" and mytel "45", ",123,456," does not contain ",45,", so the box stays
		// unchecked.
		if (zanusers == null || mytel == null || !(","+zanusers+",").contains(","+mytel+",")){
			viewHolder.ima_zan.setChecked(false);
		}else{
			viewHolder.ima_zan.setChecked(true);
		}
		viewHolder.ima_zan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					CommonUtil.playClickAnimation(buttonView);
					// Reads the post's current values when the tap happens, not the values
					// captured at bind time.
					int id =list.get(tempposition).getId();
					int zan = list.get(tempposition).getZan();
					String zanusers = list.get(tempposition).getZan_users();
					if(buttonView.isChecked()){
						// The first liker becomes the whole string; later likers are appended, so
						// "111" becomes "111,222".
						if (zanusers == null||zanusers.equals("")){
							zanusers=mytel;
						}else {
							zanusers=zanusers+","+mytel;
						}
						zan++;
						PyqZan(id,mytel,tempposition,list.get(tempposition).getIssuertel());
						
					}else {
						// Unchecking when there are no likers returns before any count change or
						// request.
						if (zanusers == null) return;
						// Tries "mytel," first, then ",mytel", then mytel alone. For "111,222",
						// removing 222 fails the first test, matches ",222" and leaves "111".
						if (zanusers.contains(mytel+",")) {
							zanusers =zanusers.replaceAll(mytel+",", "");
						}else if (zanusers.contains(","+mytel)){
							zanusers =zanusers.replaceAll(","+mytel, "");
						}else if(zanusers.contains(mytel)) {
							zanusers =zanusers.replaceAll(mytel, "");
						}
						zan--;
						RemoveZan(id,mytel,tempposition);		
					}
					// Writes the edit back before the request answers; the redraw rebinds the row
					// with its listener cleared, so it does not fire again.
					list.get(tempposition).setZan(zan);
					list.get(tempposition).setZan_users(zanusers);
					notifyDataSetChanged();
			}	
		});
		viewHolder.distance.setText(list.get(position).getAddress()+"");
		viewHolder.name.setText(list.get(position).getNickname()+"");
		viewHolder.name.setTextColor(0xff336699);
		// The message is stored as markup and rendered through Html.fromHtml.
		viewHolder.message.setText(Html.fromHtml(list.get(position).getMessage()));
		Log.e("UserShortMessageAdapter", "MESSAGE+++++"+list.get(position).getMessage());
		viewHolder.time.setText(TimeUtil.getTimeInterval(list.get(position).getPublishtime()));
		// Image URLs arrive as one semicolon-separated string; a null value hides the grid.
		String imagurls=list.get(position).getImages();
		if(imagurls!=null){
			String[] urls=imagurls.split(";");
			if(urls!=null){
				viewHolder.pictures.setVisibility(View.VISIBLE);
				ImageGridAdapter adapter=new ImageGridAdapter(context, 0, urls,viewHolder.pictures);
				viewHolder.pictures.setAdapter(adapter);
			}
		}else{
			viewHolder.pictures.setVisibility(View.GONE);
		}
		// Only "0" selects the girl placeholder; any other value, including null, gets the man
		// placeholder for empty or failed avatars.
		if("0".equals(list.get(position).getSex())){
			options = new DisplayImageOptions.Builder().cacheInMemory(true) 
			.cacheOnDisk(true).showImageForEmptyUri(R.drawable.girl)
			.showImageOnFail(R.drawable.girl).build();
		}else{
			options = new DisplayImageOptions.Builder().cacheInMemory(true) 
					.cacheOnDisk(true).showImageForEmptyUri(R.drawable.man)
					.showImageOnFail(R.drawable.man).build();
		}
		ImageLoader.getInstance().displayImage(list.get(position).getIcon(), viewHolder.photo,options);
		viewHolder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,UserDetailInfoActivity.class);
				intent.putExtra("tel", list.get(tempposition).getIssuertel());
				context.startActivity(intent);
			}
		});
		viewHolder.sendmsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ChatActivity.class);
				// A null nickname is sent as an empty string so the chat screen always receives
				// the extra.
				String name=list.get(tempposition).getNickname()==null?"":list.get(tempposition).getNickname();
				intent.putExtra("tel", list.get(tempposition).getIssuertel());
				intent.putExtra("nickname", name);
				context.startActivity(intent);
			}
		});
		viewHolder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subposition -1 tells the handler the comment targets the post, not a reply.
				Message msg = mHandler.obtainMessage();
  				msg.what = 0x1000;
  				Bundle b = new Bundle();
  				b.putInt("position",tempposition);
  				b.putInt("subposition",-1);
  				msg.setData(b);
  				msg.sendToTarget();
			}
		});
		final List<PyPyqReply2> templist = list.get(position).getReplyList();
		if (templist != null && templist.size() > 0) {
			ReplyAdapter replyadapter = new ReplyAdapter(context,templist,position);
			viewHolder.lv_comment_reply.setAdapter(replyadapter);
			viewHolder.lv_comment_reply.setVisibility(View.VISIBLE);
			viewHolder.lv_comment_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int index, long id) {
					// Defaults to an empty string so equals can be called on it even when no
					// number is stored.
					String tel=MyApplication.getApplication().sPreferences.getString("usertel", "");
						if(tel.equals(templist.get(index).getFrom_tel())){
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage("删除此回复？")
							       .setCancelable(false)
							       .setPositiveButton("嗯", new DialogInterface.OnClickListener() { 			
							           public void onClick(DialogInterface dialog, int id) {
							        	   // The dialog closes at once, but the reply is removed
							        	   // only when the server confirms.
							        	   DeletePyqReply(templist.get(index).getId(),tempposition,index);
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
							// Other people's replies are forwarded with their index, so the
							// handler can start a reply to that reply.
							Message msg = mHandler.obtainMessage();
			  				msg.what = 0x1000;
			  				Bundle b = new Bundle();
			  				b.putInt("position",tempposition);
			  				b.putInt("subposition",index);
			  				msg.setData(b);
			  				msg.sendToTarget();
						}
				}
			});
			// Gives the nested list an explicit height that fits every reply row.
			setPullLvHeight(viewHolder.lv_comment_reply);
		} else {
			viewHolder.lv_comment_reply.setVisibility(View.GONE);
		}

		return convertView;
	}
	/**
	 * Appends without calling notifyDataSetChanged, so the caller must refresh; a null list
	 * ignores the call.
	 */
	public void additem(List<PyPyq> temp){
		if(list!=null){
			list.addAll(temp);
		}
	}
	public void clearList(){
		if(list!=null&&list.size()>0){
			list.clear();
		}
	}
	//计算控件高度
		public int getItemHeight(int postion,int subpositon) {
			View listItem;
			int totalHeight=0;
				// Builds a fresh row through getView and measures it unconstrained. With
				// subpositon -1 the result is the full row height. Otherwise it is the
				// sub_info_rla height plus reply rows 0 through subpositon inclusive, so
				// subpositon 1 adds rows 0 and 1.
				listItem = getView(postion, null, pyqListview);
				listItem.measure(0, 0);
				if(subpositon==-1){
					totalHeight+=listItem.getMeasuredHeight();
				}else{
					LinearLayout sub_info_rla=(LinearLayout) listItem.findViewById(R.id.sub_info_rla);
					sub_info_rla.measure(0, 0);
					totalHeight+=sub_info_rla.getMeasuredHeight();
					ListView pull=(ListView) listItem.findViewById(R.id.lv_comment_reply);
					ReplyAdapter adapter=(ReplyAdapter) pull.getAdapter();
					for (int i = 0, len = subpositon; i <= len; i++) {
						View temp=adapter.getView(i, null, pull);
						temp.measure(0, 0);
						totalHeight += temp.getMeasuredHeight();
					}
				}
			return totalHeight;
		}
		public int getItemLVHeight(int postion,int subpositon) {
			View listItem;
			int totalHeight=0;
			if(subpositon==-1){
				// With subposition -1 the result sums rows 0 through postion inclusive; for
				// postion 2 that is rows 0, 1 and 2.
				for (int i = 0, len = postion; i <= len; i++) {
					listItem = getView(i, null, pyqListview);
					listItem.measure(0, 0);
					totalHeight+=listItem.getMeasuredHeight();
				}
			}else{
				// Otherwise it sums only the rows before postion, then adds the partial height of
				// that row as getItemHeight does; postion 2 with subposition 0 gives rows 0 and 1,
				// plus sub_info_rla, plus reply 0.
				for (int i = 0, len = postion; i <len; i++) {
					listItem = getView(i, null, pyqListview);
					listItem.measure(0, 0);
					totalHeight+=listItem.getMeasuredHeight();
				}
				listItem = getView(postion, null, pyqListview);
				LinearLayout sub_info_rla=(LinearLayout) listItem.findViewById(R.id.sub_info_rla);
				sub_info_rla.measure(0, 0);
				totalHeight+=sub_info_rla.getMeasuredHeight();
				ListView pull=(ListView) listItem.findViewById(R.id.lv_comment_reply);
				ReplyAdapter adapter=(ReplyAdapter) pull.getAdapter();
				for (int i = 0, len = subpositon; i <= len; i++) {
					View temp=adapter.getView(i, null, pull);
					temp.measure(0, 0);
					totalHeight += temp.getMeasuredHeight();
				}
			}
			return totalHeight;
		}
		/**
		 * Returns true when the measured height of a freshly inflated row is greater than
		 * screenheight minus that view's top.
		 */
		public  boolean isOutScreen(int postion,int screenheight) {
			View listItem;
			int totalHeight=0;
				listItem = getView(postion, null, pyqListview);
				listItem.measure(0, 0);
				totalHeight+=listItem.getMeasuredHeight();
				return screenheight-listItem.getTop()<totalHeight;	
		}
		// 按回复条目高度设置回复列表高度
		private  void setPullLvHeight(ListView pull) {
			View listItem;
			int totalHeight=0;
			ReplyAdapter adapter=(ReplyAdapter) pull.getAdapter();
			// Each reply row is inflated and measured unconstrained, and their heights are summed.
			for (int i = 0, len = adapter.getCount(); i < len; i++) {
				listItem = adapter.getView(i, null, pull);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = pull.getLayoutParams();
			// Adds one divider between each pair of rows: three 40-pixel replies with a 2-pixel
			// divider give 120 + 2*2 = 124.
			params.height = totalHeight + (pull.getDividerHeight() * (pull.getCount() - 1));
			pull.setLayoutParams(params);
		}	
	/**
	 * Caches a row's child lookups so recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		ForGetHeightTextView lv_comment_reply;
		ImageView comment;
		TextView zan_person;
		TextView address;
		RoundImageView photo;
		TextView name;
		TextView message;
		TextView time;
		TextView distance;
		MyGridView pictures;
		CheckBox ima_zan;
		ImageView sendmsg;
	}
	private void DeletePyqReply(int replyid, final int position,final int subposition) {
		RequestParams params =new RequestParams();
		params.put("id", replyid);
		// The server reports success by answering with the exact body "true"; any other body shows
		// an error toast and leaves the list unchanged.
		ServerApi.post("/DeletePyqReply", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null&&"true".equals(new String(responseBody))) {
					// Removes the reply at the index captured when the dialog opened, then redraws
					// the list.
					list.get(position).getReplyList().remove(subposition);
					notifyDataSetChanged();
				} else {
					CommonUtil.showToast(context, "删除失败！");
				}
					
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.e("onFailureonFailure", "onFailureonFailure" + (responseBody != null ? new String(responseBody) : null));
				CommonUtil.showToast(context, "网络错误！");
			}
		});
	}
		/**
		 * Replaces the list reference without notifying; the caller must refresh the view.
		 */
		public void setListData(List<PyPyq> longData) {
			this.list = longData;
		}
		
		/**
		 * 说说取消赞
		 * 
		 * @param pyqId
		 * @param tel
		 */
		private void RemoveZan(int pyqId, String tel, final int position) {
			// Captures the post object so the failure callback reverses the change on that object
			// even if positions shift.
			final PyPyq item = list.get(position);
			RequestParams params = new RequestParams();
			params.put("pyqId", pyqId);
			params.put("tel", tel);
			ServerApi.post("/RemoveZan", params,
					new AsyncHttpResponseHandler() {
						// Nothing happens on success because the list already shows the unlike.
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Re-adds mytel and restores the count, which reverses the optimistic
							// unlike made by the checkbox listener.
							String users = item.getZan_users();
							item.setZan_users(users == null || users.equals("") ? mytel : users + "," + mytel);
							item.setZan(item.getZan() + 1);
							notifyDataSetChanged();
							CommonUtil.showToast(context, "网络错误！");
						}
					});
		}
		/**
		 * 说说点赞
		 * 
		 * @param id
		 * @param tel_ed
		 */
		private void PyqZan(int id, String tel, final int position,String tel_ed) {
			// Sends the liker's profile from preferences along with the post id and the author's
			// number.
			final PyPyq item = list.get(position);
			SharedPreferences sp = MyApplication.getApplication().sPreferences;
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("tel", tel);
			params.put("tel_ed", tel_ed);
			params.put("position", position);
			// The nickname falls back to the stored phone number, and then to null.
			params.put("from_name", sp.getString("usernickname", sp.getString("usertel", null)));
			params.put("distance", 1);
			params.put("icon", sp.getString("icon", null));
			params.put("sex", sp.getInt("xb", 1));
			// The same key is put again with the same value, so only one position is sent.
			params.put("position", position);
			params.put("subposition", -1);
			ServerApi.post("/PyqZan", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Removes mytel with the same three-step match as the checkbox listener and
					// lowers the count, which reverses the optimistic like.
					String users = item.getZan_users();
					if (users != null) {
						if (users.contains(mytel+",")) {
							users = users.replaceAll(mytel+",", "");
						} else if (users.contains(","+mytel)) {
							users = users.replaceAll(","+mytel, "");
						} else if (users.contains(mytel)) {
							users = users.replaceAll(mytel, "");
						}
						item.setZan_users(users);
					}
					item.setZan(item.getZan() - 1);
					notifyDataSetChanged();
					CommonUtil.showToast(context, "网络错误！");
				}
			});
		}
}
