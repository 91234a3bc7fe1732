/*
 * Binds feed posts, each a PyqLocationHolder wrapping a post and its distance, to pyq_list_item
 * rows, and wires each row's avatar, chat, comment, like box, message text and reply list to small
 * listener classes. Those listeners keep only a row index and read the adapter's package-visible
 * items, context, handler and currentUserTel when they fire. Like and reply-deletion requests go
 * through ServerApi.post with response handlers that write the result into the row in items and
 * call notifyDataSetChanged. The two measure methods rebuild rows through getView to add up pixel
 * heights of rows and replies.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;
import com.jalvotia.carpoolingapp.bean.PyqLocationHolder;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.MessageCodec;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.ForGetHeightTextView;
import com.jalvotia.carpoolingapp.view.MyGridView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

import me.maxwin.view.XListView;

public class PyqListAdapter extends BaseAdapter {
	/**
	 * Overwritten by getView's sex branch before every avatar load, so the constructor's value is
	 * not the one used for display.
	 */
	DisplayImageOptions imageOptions;
	/**
	 * Listeners and response handlers index this list by position; appendItems and clearItems
	 * change it in place, while setItems2 replaces the reference.
	 */
	List<PyqLocationHolder> items;
	Context context;
	private XListView listView;
	/**
	 * Receives message 4096 from CommentClickListener and ReplyItemClickListener, with "position"
	 * and "subposition" in its data.
	 */
	Handler handler;

	/**
	 * Read once from the "usertel" preference at construction and empty if unset; with an empty
	 * value getView never shows the like box as checked.
	 */
	String currentUserTel;
	/**
	 * zanUsers and zanCount are shared across rows. getView overwrites them for each row it binds.
	 * ZanCheckListener reloads them from the tapped row and hands the new values to its
	 * ZanResponseHandler, which writes them into that row.
	 */
	String zanUsers;
	int zanCount;


	public PyqListAdapter(Context context, List<PyqLocationHolder> items,
						  XListView listView, Handler handler) {
		this.listView = listView;
		this.handler = handler;
		this.items = items;
		this.context = context;

		// Memory and disk caching, with R.drawable.unisex shown for an empty or failed image URI.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.unisex)
				.showImageForEmptyUri(R.drawable.unisex).cacheOnDisk(true).build();
		currentUserTel = MyApplication.getInstance().prefs.getString("usertel", "");
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the boxed position rather than the post, so callers must read items themselves
		// to get the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PyqViewHolder holder;
		View view;
		// A new row is inflated and all child views looked up once; a recycled row returns its
		// PyqViewHolder from the tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.pyq_list_item,
					null);
			holder = new PyqViewHolder();
			holder.nicknameView = (TextView) view.findViewById(R.id.nick_name);
			holder.messageView = (TextView) view.findViewById(R.id.pyq_message);
			holder.timeView = (TextView) view.findViewById(R.id.time);
			holder.distanceView = (TextView) view
					.findViewById(R.id.pyq_distance);
			holder.zanCheckBox=(CheckBox) view.findViewById(R.id.pyq_like);
			holder.avatarView = (RoundImageView) view.findViewById(R.id.avatar_drips);
			holder.imageGrid = (MyGridView) view.findViewById(R.id.pyqimagegrid);
			holder.addressView = (TextView) view.findViewById(R.id.pyq_address);
			holder.chatView = (TextView) view.findViewById(R.id.pyq_chat);
			holder.replyView = (TextView) view.findViewById(R.id.pyq_comment);
			holder.replyListView = (ForGetHeightTextView) view.findViewById(R.id.reply_list);
			holder.zanCountView = (TextView) view.findViewById(R.id.zan_number);
			holder.ageView=(TextView)view.findViewById(R.id.pyq_age);
			view.setTag(holder);
		}else{
			holder=(PyqViewHolder) convertView.getTag();
			view=convertView;
		}


		    // These writes replace the shared fields on every bind, including the throwaway rows
		    // built by the measure methods.
		    zanUsers = items.get(position).getPyq().getZan_users();
			zanCount = items.get(position).getPyq().getZan();

			// A count of zero or below hides the counter entirely.
			if(zanCount<=0){
				holder.zanCountView.setVisibility(View.GONE);
			}else{
				holder.zanCountView.setVisibility(View.VISIBLE);
				holder.zanCountView.setText("" + zanCount);
			}

			// The old listener is removed before setChecked, so restoring a recycled box's state
			// does not fire ZanCheckListener and send a like request; a fresh listener for this
			// position is attached afterwards.
			holder.zanCheckBox.setOnCheckedChangeListener(null);
			// Wrapping both sides in commas matches whole entries only: with zanUsers "1234,567"
			// and tel "123", ",1234,567," does not contain ",123,". A positive count is also
			// required for the checked state.
			if (zanUsers != null && currentUserTel.length() > 0
					&& ("," + zanUsers + ",").contains("," + currentUserTel + ",") && zanCount > 0) {
				holder.zanCheckBox.setChecked(true);
			} else {
				holder.zanCheckBox.setChecked(false);
			}
			holder.zanCheckBox.setOnCheckedChangeListener(new ZanCheckListener(this, position));

			// Concatenating "" turns a null address or nickname into the text "null" instead of
			// throwing.
			holder.addressView.setText(items.get(position).getPyq().getAddress() + "");
			holder.nicknameView.setText(items.get(position).getPyq().getNickname() + "");
			holder.nicknameView.setTextColor(0xff336699);

			String msgEncoded = items.get(position).getPyq().getMessage();
			byte[] msgDecoded = MessageCodec.decode(msgEncoded.getBytes());
			String msgContent = new String(msgDecoded);
			// The decoded text is parsed by Html.fromHtml, so any markup in it shows as formatting
			// rather than as raw tags.
			holder.messageView.setText(Html.fromHtml(msgContent));
			//复制—添加长按事件
			holder.messageView.setOnLongClickListener(new CopyLongClickListener(this));

			holder.timeView.setText(TimeUtil.getTimeInterval(items.get(position).getPyq().getPublishtime()));

			// images is a ";"-separated URL list: a null field hides the grid, while any non-null
			// value, even an empty one, shows it and hands the split pieces to a new
			// ImageGridAdapter, e.g. "a.jpg;b.jpg" gives two pieces.
			String urlStr = items.get(position).getPyq().getImages();

			if (urlStr != null) {
				String[] urls = urlStr.split(";");
				if (urls != null) {
					holder.imageGrid.setVisibility(View.VISIBLE);
					ImageGridAdapter imageAdapter = new ImageGridAdapter(context, 0, urls, holder.imageGrid);
					holder.imageGrid.setAdapter(imageAdapter);
				}
			} else {
				holder.imageGrid.setVisibility(View.GONE);
			}

			// Sex 0 gets the female color and icon on the age label, any other value the male
			// ones; both branches build the same avatar options.
			if (items.get(position).getPyq().getSex() == 0) {
				imageOptions = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true).showImageForEmptyUri(R.drawable.unisex)
						.showImageOnFail(R.drawable.unisex).build();
				holder.ageView.setBackgroundColor(context.getResources().getColor(
						R.color.female));
				holder.ageView.setCompoundDrawablesWithIntrinsicBounds(context
						.getResources().getDrawable(R.drawable.female_icon), null, null,
						null);
				holder.ageView.setCompoundDrawablePadding(2);
			} else {

				imageOptions = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true).showImageForEmptyUri(R.drawable.unisex)
						.showImageOnFail(R.drawable.unisex).build();
				holder.ageView.setBackgroundColor(context.getResources().getColor(
						R.color.male));
				holder.ageView.setCompoundDrawablesWithIntrinsicBounds(context
						.getResources().getDrawable(R.drawable.male_icon), null, null,
						null);
				holder.ageView.setCompoundDrawablePadding(2);
			}
			// Agelayer indexes R.array.age. Null or a negative value clears the age text.
			if (items.get(position).getPyq().getAgelayer() != null
					&& items.get(position).getPyq().getAgelayer() > -1) {
				String[] ages = context.getResources().getStringArray(
						R.array.age);
				holder.ageView.setText(ages[items.get(position).getPyq()
						.getAgelayer()]);
			} else {
				holder.ageView.setText("");
			}


			// The avatar is loaded with the options the sex branch just built.
			ImageLoader.getInstance().displayImage(items.get(position).getPyq().getIcon(), holder.avatarView,
					imageOptions);

			holder.distanceView.setVisibility(View.VISIBLE);
			// The distance is multiplied by 1000 before formatting, so 1.5 reaches
			// CommonUtil.formatDistance as 1500.0, and a trailing space is appended.
			holder.distanceView.setText(CommonUtil
					.formatDistance(items.get(position).getDistance() * 1000.0)
					+ " ");
			//头像添加监听
			holder.avatarView.setOnClickListener(new AvatarClickListener(this, position));

			//聊天添加监听
			holder.chatView.setOnClickListener(new ChatClickListener(this, position));
			//评论添加监听
			holder.replyView.setOnClickListener(new CommentClickListener(this, position));
			//加载回复列表
			List<PyPyqReply2> replays = items.get(position).getPyq().getReplyList();
			// Rows without replies hide the reply list; otherwise a new ReplyAdapter is set and
			// the list gets an explicit height that fits every reply.
			if (replays != null && replays.size() > 0) {
				ReplyAdapter replyAdapter = new ReplyAdapter(context, replays, position);
				holder.replyListView.setAdapter(replyAdapter);
				holder.replyListView.setVisibility(View.VISIBLE);
				//回复点击事件监听
				holder.replyListView.setOnItemClickListener(new ReplyItemClickListener(this, replays, position));
				setListViewHeight(holder.replyListView);
			} else {
				holder.replyListView.setVisibility(View.GONE);
			}
		return view;
	}
	/**
	 * Adds to the held list without notifying the ListView, and does nothing when the list is
	 * null; the caller must call notifyDataSetChanged.
	 */
	public void appendItems(List<PyqLocationHolder> tmp) {
		if (items != null)
			items.addAll(tmp);
	}

	/**
	 * Empties the held list in place unless it is null; no change notification is sent.
	 */
	public void clearItems() {
		if (items != null && items.size() >= 0)
			items.clear();
	}



	/**
	 * Builds a throwaway row for position wantcount through getView with no recycled view. With
	 * wantlistposition -1 the result is that row's full measured height; otherwise it is the
	 * height of its pyq_message_ll block plus replies 0 through wantlistposition, e.g. a 200 px
	 * block and 40 px replies with wantlistposition 1 give 280. Each call also rewrites zanUsers,
	 * zanCount and imageOptions through getView.
	 */
	public int measureItemHeight(int wantcount,int wantlistposition) {
		int itemHeight = 0;
				View headerView = getView(wantcount, null,
						listView);
				// measure(0, 0) passes MeasureSpec value 0, which is UNSPECIFIED with size 0, so
				// the view reports its natural height.
				headerView.measure(0, 0);

		if(wantlistposition!=-1){
			LinearLayout item=(LinearLayout)headerView.findViewById(R.id.pyq_message_ll);
			item.measure(0, 0);
			itemHeight += item.getMeasuredHeight();
			ListView replylist=(ListView)headerView.findViewById(R.id.reply_list);
			ReplyAdapter adapter=(ReplyAdapter)replylist.getAdapter();
			// The loop is inclusive of wantlistposition, and divider heights between replies are
			// not added.
			for(int j=0;j<=wantlistposition;j++){
				View v = adapter.getView(j, null, replylist);
				v.measure(0,0);
				itemHeight += v.getMeasuredHeight();
			}

		}else{
			itemHeight += headerView.getMeasuredHeight();

		}
		return itemHeight;
	}

	/**
	 * Adds up heights from the top of the feed. With wantlistposition -1 it sums the full rows 0
	 * through wantcount; otherwise it sums rows before wantcount, then the pyq_message_ll block of
	 * row wantcount, then its replies 0 through wantlistposition. For wantcount 2 and
	 * wantlistposition 1 that is rows 0 and 1, plus row 2's message block, plus its first two
	 * replies.
	 */
	public int measureHeightUpTo(int wantcount,int wantlistposition) {
		int itemHeight = 0;
		if(wantlistposition==-1){
			for (int i = 0; i <= wantcount; i++) {
				View headerView = getView(i, null,
						listView);
				headerView.measure(0, 0);
				itemHeight += headerView.getMeasuredHeight();// 累加每个item的高度
			}
		}else{
			for(int i=0;i<wantcount;i++){
				View headerView = getView(i, null,
						listView);
				headerView.measure(0, 0);
				itemHeight += headerView.getMeasuredHeight();// 累加每个item的高度
			}
			//前面item的加起来.
			View headerView = getView(wantcount, null,
					listView);
			LinearLayout item=(LinearLayout)headerView.findViewById(R.id.pyq_message_ll);
			item.measure(0, 0);
			itemHeight += item.getMeasuredHeight();
			ListView replylist=(ListView)headerView.findViewById(R.id.reply_list);
			ReplyAdapter adapter=(ReplyAdapter)replylist.getAdapter();

			for(int j=0;j<=wantlistposition;j++){
				// getView sets a ReplyAdapter only for rows with replies, so on a freshly inflated
				// row without them the adapter is null and no reply height is added.
				if(adapter!=null){
					View v = adapter.getView(j, null, replylist);
					v.measure(0,0);
					itemHeight += v.getMeasuredHeight();
				}

			}


		}
		return itemHeight;
	}

	/**
	 * Sizes a reply list to show every reply at once: the sum of each reply's natural height plus
	 * one divider between each pair, e.g. three 40 px replies with a 2 px divider give 120 + 2 × 2
	 * = 124.
	 */
	private void setListViewHeight(ListView listView) {
		int totalHeight = 0;
		ReplyAdapter adapter = (ReplyAdapter) listView.getAdapter();
		int len = adapter.getCount();
		for (int i = 0; i < len; i++) {
			View v = adapter.getView(i, null, listView);
			v.measure(0, 0);
			totalHeight += v.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = (listView.getDividerHeight() * (listView.getCount() -1) + totalHeight);
		listView.setLayoutParams(params);
	}


	/**
	 * Posts the reply id to /DeletePyqReply; the local reply list changes only in
	 * DeleteReplyResponseHandler after the server answers "true".
	 */
	final void deleteReply(int replyId, int position, final int subposition) {
		RequestParams params = new RequestParams();
		params.put("id", replyId);
		ServerApi.post("/DeletePyqReply", params,
				new DeleteReplyResponseHandler(this, position, subposition));
	}

	/**
	 * Replaces the list reference without notifying; listeners created earlier read adapter.items
	 * when they fire, so they index into the new list.
	 */
	public void setItems2(List<PyqLocationHolder> items) {
		this.items = items;
	}

	/**
	 * Posts pyqId and tel to /RemoveZan; the row itself is updated only by the given response
	 * handler on success.
	 */
	final void removeZan(int pyqId, String usertel,final int position, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("pyqId", pyqId);
		params.put("tel", usertel);
		ServerApi.post("/RemoveZan", params,responseHandler);
	}

	/**
	 * Sends the like with the liker's profile from preferences: from_name is the stored nickname,
	 * falling back to usertel and then null; sex defaults to 1, distance is sent as 0 and
	 * subposition as -1.
	 */
	final void addZan(int pyqId, String usertel, int position, String tel_ed, AsyncHttpResponseHandler responseHandler) {
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		RequestParams params = new RequestParams();
		params.put("id", pyqId);
		params.put("tel", usertel);
		params.put("tel_ed", tel_ed);
		params.put("position", position);
		params.put("from_name", prefs.getString("usernickname", prefs.getString("usertel", null)));
		params.put("distance", 0);
		params.put("icon", prefs.getString("icon", null));
		params.put("sex", prefs.getInt("xb", 1));
		params.put("position", position);
		params.put("subposition", -1);
		ServerApi.post("/PyqZan", params, responseHandler);
	}

	/**
	 * Shows a one-item dialog that a touch outside does not close; choosing the item runs
	 * CopyTextClickListener for the given TextView.
	 */
	public Dialog showCopyDialog(final TextView ms) {
		Dialog dialog = new AlertDialog.Builder(context)
				.setItems(new String[] { "复制"},new CopyTextClickListener(this, ms)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	/**
	 * Trims surrounding whitespace and replaces the clipboard's current content with the result.
	 */
	public static void copy(String str, Context context) {
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(str.trim());
	}
}
