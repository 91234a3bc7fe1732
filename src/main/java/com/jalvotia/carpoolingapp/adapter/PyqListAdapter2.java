/*
 * Binds a list of PyPyq feed posts to ListView rows, each showing the poster, message, images,
 * like state and a nested reply list. getView builds or reuses a row through ViewHolder and
 * attaches the small listener classes of this package. Those listeners reach back into the
 * adapter's package-private fields (pyqList, context, handler, userTel) to start activities, post
 * handler messages, or send like and delete requests through ServerApi. zanCount and zanUsers are
 * scratch fields shared by getView and ZanCheckListener2, so they hold whichever row touched them
 * last. The height helpers inflate rows off screen and measure them to give pixel offsets to rows
 * and replies.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.MessageCodec;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.ForGetHeightTextView;
import com.jalvotia.carpoolingapp.view.MyGridView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

public class PyqListAdapter2 extends BaseAdapter {
	/**
	 * Rebuilt on every getView call before the avatar is loaded, so it reflects only the row being
	 * bound.
	 */
	DisplayImageOptions imageOptions;
	List<PyPyq> pyqList;
	Context context;
	Handler handler;
	/**
	 * The signed-in user's phone number, read once from preferences at construction. It may be
	 * null, which getView treats as having liked no post.
	 */
	String userTel;
	/**
	 * Used as the parent when rows are inflated again for measuring.
	 */
	private ListView listView;
	private int pendingIndex = 0;
	/**
	 * Scratch copy of one row's like count, overwritten by each getView and each like toggle.
	 */
	int zanCount;
	/**
	 * Comma-separated phone numbers of the users who liked a row, in the form "a,b".
	 */
	String zanUsers;

	/**
	 * 
	 * @param listView
	 *            当前正在显示的listView，方便每次获得实时布局信息
	 */
	public PyqListAdapter2(Context context, List<PyPyq> list,
			ListView listView, Handler handler) {
		this.handler = handler;
		this.listView = listView;
		this.pyqList = list;
		this.context = context;
		// Reads from the app-wide preferences; a missing "usertel" key yields null.
		SharedPreferences pf = MyApplication.getInstance().prefs;
		userTel = pf.getString("usertel", null);
		Log.e("UserShortMessageAdapter", "mytel+++++" + userTel);
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return pyqList != null ? pyqList.size() : 0;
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
		ViewHolder holder;
		// Child views are looked up only when a row is freshly inflated. A recycled row gets its
		// holder from the tag, so every field below must be reset for each position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_pyq_list_item, null);
			holder = new ViewHolder();
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.messageText = (TextView) convertView
					.findViewById(R.id.messageText);
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.pulishTime);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.zanCheckBox = (CheckBox) convertView
					.findViewById(R.id.zenBtn);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.avatar);
			holder.imageGrid = (MyGridView) convertView
					.findViewById(R.id.imageGrid);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.distanceView);
			holder.chatButton = (TextView) convertView
					.findViewById(R.id.chatButton);
			holder.replyListView = (ForGetHeightTextView) convertView
					.findViewById(R.id.replyListView);
			holder.replyButton = (TextView) convertView
					.findViewById(R.id.replyButton);
			holder.zanCountView = (TextView) convertView.findViewById(R.id.zanCount);
			holder.ageView = (TextView) convertView.findViewById(R.id.agetv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Shared fields are used only as scratch here; ZanCheckListener2 re-reads the row itself
		// when a toggle happens.
		zanUsers = pyqList.get(position).getZan_users();
		zanCount = pyqList.get(position).getZan();
		// A count of zero or less hides the number entirely.
		if(zanCount <= 0){
			holder.zanCountView.setVisibility(View.GONE);
		}else{
			holder.zanCountView.setVisibility(View.VISIBLE);
			holder.zanCountView.setText(zanCount+"");
		}
		// The old listener is removed first so that setChecked below does not fire a like or
		// unlike request for the row a recycled view was bound to before.
		holder.zanCheckBox.setOnCheckedChangeListener(null);
		// Wrapping both sides in commas makes each entry match exactly. With likers "ab,abc", user
		// "ab" matches ",ab," but user "a" does not find ",a," in ",ab,abc,".
		if(zanUsers != null && userTel != null && (","+zanUsers+",").contains(","+userTel+",")){
			holder.zanCheckBox.setChecked(true);
		}else{
			holder.zanCheckBox.setChecked(false);
		}
		holder.zanCheckBox.setOnCheckedChangeListener(new ZanCheckListener2(this, position));
		
		holder.address.setText(pyqList.get(position).getAddress() + "");
		holder.nickname.setText(pyqList.get(position).getNickname() + "");
		holder.nickname.setTextColor(Color.rgb(51, 102, 153));
		// The stored message is passed through MessageCodec.decode and the result is rendered as
		// HTML.
		String msg = new String(MessageCodec.decode(pyqList.get(position)
				.getMessage().getBytes()));
		holder.messageText.setText(Html.fromHtml(msg));
		// Needs no position because it works on the view that was pressed.
		holder.messageText.setOnLongClickListener(new MessageLongClickListener(this));
		holder.publishTime.setText(TimeUtil.getTimeInterval(pyqList.get(position)
				.getPublishtime()));
		// Image paths are separated by ";". The grid is shown whenever the post has an images
		// string and hidden otherwise, so a recycled row does not keep the previous row's images.
		String images = pyqList.get(position).getImages();
		if (images != null) {
			String[] imgs = images.split(";");
			if (imgs != null) {
				holder.imageGrid.setVisibility(View.VISIBLE);
				ImageGridAdapter imageGridAdapter = new ImageGridAdapter(context, 0, imgs, holder.imageGrid);
				holder.imageGrid.setAdapter(imageGridAdapter);
			}
		}else{
			holder.imageGrid.setVisibility(View.GONE);
		}
		// Sex 0 picks the man colour and icon and any other value picks the women ones; both
		// branches build the same image options.
		if (pyqList.get(position).getSex() == 0) {
			imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.ic_defaultportrait)
					.showImageOnFail(R.drawable.ic_defaultportrait).build();
			holder.ageView.setBackgroundColor(context.getResources().getColor(R.color.man_layer_color));
			holder.ageView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_man), null, null, null);
			holder.ageView.setCompoundDrawablePadding(2);
		} else {
			imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageForEmptyUri(R.drawable.ic_defaultportrait)
					.showImageOnFail(R.drawable.ic_defaultportrait).build();
			holder.ageView.setBackgroundColor(context.getResources().getColor(R.color.women_layer_color));
			holder.ageView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_women), null, null, null);
			holder.ageView.setCompoundDrawablePadding(2);
		}
		// Agelayer indexes the age_layer string array. Null or negative clears the label so a
		// recycled row shows no earlier text.
		if(pyqList.get(position).getAgelayer() != null && 
				pyqList.get(position).getAgelayer() > -1){
			holder.ageView.setText(context.getResources().getStringArray(R.array.age_layer)[pyqList.get(position).getAgelayer()]);
		}else{
			holder.ageView.setText("");
		}
		ImageLoader.getInstance().displayImage(pyqList.get(position).getIcon(),
				holder.avatar, imageOptions);
		// Listeners are rebuilt on each bind so they carry this row's position, not the one a
		// recycled view last showed.
		holder.avatar.setOnClickListener(new AvatarClickListener2(this, position));
		holder.chatButton.setOnClickListener(new ChatClickListener2(this, position));
		holder.replyButton.setOnClickListener(new ReplyClickListener(this, position));
		List<PyPyqReply2> replies = pyqList.get(position).getReplyList();
		// Replies get their own adapter and item-click handler. fitListViewHeight then sizes the
		// nested list to the sum of its rows so every reply shows inside the outer row.
		if(replies != null && replies.size() > 0){
			final ReplyAdapter adapter = new ReplyAdapter(context, replies, position);
			holder.replyListView.setAdapter(adapter);
			holder.replyListView.setVisibility(View.VISIBLE);
			holder.replyListView.setOnItemClickListener(new ReplyItemClickListener2(this, replies, position));
			fitListViewHeight(holder.replyListView);
		}else{
			holder.replyListView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Adds to the current list without notifying the view, so a refresh needs
	 * notifyDataSetChanged. Does nothing when the list is null.
	 */
	public void appendItems(List<PyPyq> list) {
		if (pyqList != null) {
			pyqList.addAll(list);
		}
	}

	/**
	 * Empties the list in place, so the list object passed to the constructor is emptied too.
	 * Nothing happens when the list is null.
	 */
	public void clearItems() {
		if (pyqList != null && pyqList.size() > 0) {
			pyqList.clear();
		}
	}

	/**
	 * Measures a fresh copy of the row at position. With subPosition -1 it returns the whole row's
	 * height; otherwise it returns the up_layout block plus replies 0 through subPosition
	 * inclusive. For subPosition 1 that is up_layout plus replies 0 and 1. Calling getView here
	 * also rewrites the shared zanCount, zanUsers and imageOptions fields.
	 */
	public int getItemHeight(int position, int subPosition) {
		View temp = getView(position, null, listView);
		// measure(0, 0) passes UNSPECIFIED specs, so each height is the content's natural size,
		// not its size on screen.
		temp.measure(0, 0);
		int height = 0;
		if (subPosition != -1) {
			// 加上当前item的头部和文字部分的高度
			LinearLayout upLayout = (LinearLayout) temp
					.findViewById(R.id.up_layout);
			upLayout.measure(0, 0);
			height += upLayout.getMeasuredHeight();
			// 子条目高度之和
			ListView replyList = (ListView) temp
					.findViewById(R.id.replyListView);
			ReplyAdapter ap = (ReplyAdapter) replyList.getAdapter();
			for (int i = 0; i <= subPosition; i++) {
				View reply = ap.getView(i, null, replyList);
				reply.measure(0, 0);
				height += reply.getMeasuredHeight();
			}
		} else {
			height += temp.getMeasuredHeight();
		}
		return height;
	}

	/**
	 * 
	 * @param position
	 *            具体到某条回复，那么需要加上该条评论前面的所有高度
	 */
	public int getHeightToItem(int position, int subPosition) {
		// Sums heights from the top of the list. With subPosition -1 it adds rows 0 through
		// position inclusive, reaching the bottom of that row. Otherwise it adds all earlier rows,
		// then that row's up_layout, then its replies 0 through subPosition. For position 2 and
		// subPosition 0 that is rows 0 and 1, plus row 2's header, plus reply 0.
		int height = 0;
		if (subPosition == -1) {
			// 所有a前面地高度之和
			for (int i = 0; i <= position; i++) {
				View a = getView(i, null, listView);
				a.measure(0, 0);
				height += a.getMeasuredHeight();
			}
		} else {
			// 所有a前面地高度之和
			for (int i = 0; i < position; i++) {
				View a = getView(i, null, listView);
				a.measure(0, 0);
				height += a.getMeasuredHeight();
			}
			// 当前a前面b的高度之和
			View a = getView(position, null, listView);
			// 加上当前item的头部和文字部分的高度
			LinearLayout upLayout = (LinearLayout) a
					.findViewById(R.id.up_layout);
			upLayout.measure(0, 0);
			height += upLayout.getMeasuredHeight(); // 把头部还有内容的高度加上去
			// b前面的replyList高度总和
			ListView replyListView = (ListView) a
					.findViewById(R.id.replyListView);
			ReplyAdapter replyAdapter = (ReplyAdapter) replyListView
					.getAdapter();
			for (int i = 0; i <= subPosition; i++) {
				// A freshly inflated row with no replies gets no adapter in getView, so nothing is
				// added for it.
				if (replyAdapter != null) {
					View b = replyAdapter.getView(i, null, replyListView);
					b.measure(0, 0);
					height += b.getMeasuredHeight();
				}
			}
		}
		return height;
	}

	/**
	 * 根据ListView的数据项高度重置ListView的高度
	 */
	private void fitListViewHeight(ListView listView) {
		// Sums the natural height of every reply row and adds one divider between each pair. For
		// example, three rows of 40 px with a 1 px divider give 120 + 2 = 122. getView calls this
		// only with at least one reply, so the divider count never goes below zero.
		ReplyAdapter adapter = (ReplyAdapter) listView.getAdapter();
		// total height
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0); // calculate in height width
			totalHeight += listItem.getMeasuredHeight();
		}
		// list height
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listView.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Posts only the reply id to /DeletePyqReply. position and replyPosition go to
	 * DeleteReplyCallback, which removes the reply locally once the server answers "true".
	 */
	final void deleteReply(int id, int position, int replyPosition) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		ServerApi.post("/DeletePyqReply", params,
				new DeleteReplyCallback(this, position, replyPosition));
	};

	/**
	 * Replaces the list reference without notifying the view.
	 */
	public void setItems3(List<PyPyq> list) {
		pyqList = list;
	}

	/**
	 * Sends the post id and the user's phone number to /RemoveZan; the caller's callback applies
	 * the new like values on success.
	 */
	final void removeZan(int pyqId, String tel, int position, AsyncHttpResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.put("pyqId", pyqId);
		params.put("tel", tel);
		ServerApi.post("/RemoveZan", params, callback);
	}

	/**
	 * Besides the post id and the liker's phone number, sends the liker's name, icon and sex, and
	 * the poster's phone number as tel_ed.
	 */
	final void addZan(int pyqId, String tel, int position, String userTelEd,
			AsyncHttpResponseHandler callback) {
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		// The name falls back to the stored phone number, then to null.
		String username = prefs.getString("usernickname",
				prefs.getString("usertel", null));
		RequestParams params = new RequestParams();
		params.put("id", pyqId);
		params.put("tel", tel);
		params.put("tel_ed", userTelEd);
		params.put("position", position);
		params.put("from_name", username);

		params.put("distance", 1);
		params.put("icon", prefs.getString("icon", null));
		// Sex defaults to 1 when it is not stored.
		params.put("sex", prefs.getInt("xb", 1));// 本人性别

		params.put("position", position);
		params.put("subposition", -1);
		ServerApi.post("/PyqZan", params, callback);
	}

	/**
	 * Builds a one-item dialog whose entry copies tv's text. Touching outside the dialog does not
	 * dismiss it.
	 */
	public Dialog showCopyDialog(TextView tv) {
		Dialog alertDialog = new AlertDialog.Builder(context).setItems(
				new String[] { "复制"}, new CopyClickListener(this, tv))
				.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		return alertDialog;
	}
	
	/**
	 * Uses the older ClipboardManager.setText, hence the suppressed deprecation warning. The
	 * content is trimmed first, so it must not be null.
	 */
	@SuppressWarnings("deprecation")
	public static void copy(String content, Context context){
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}
	
}
