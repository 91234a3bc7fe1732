/*
 * Binds a list of PyqGroup posts into rows of short_message_layout, showing avatar, name, HTML
 * message, elapsed time, distance, an image grid, a like checkbox with its count, and a nested
 * reply list. Taps either open UserDetailInfoActivity or ChatActivity, or send like, unlike and
 * reply-deletion requests through ServerApi, or post message what=4096 with "position" and
 * "subposition" to the owner's Handler. Like toggles change the shared PyqGroup objects in place
 * and redraw before any server answer. The height helpers inflate fresh rows through getView and
 * measure them, so the owner can work out how far a row or one of its replies sits down the list.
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
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;
import com.jalvotia.carpoolingapp.bean.PyqGroup;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.ForGetHeightTextView;
import com.jalvotia.carpoolingapp.view.MyGridView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.Header;

public class PYqGroupAdapter extends BaseAdapter {

	private List<PyqGroup> list;
	private Context context;
	/**
	 * Current user's phone number from the "usertel" preference. It is matched against each post's
	 * like list and sent in like requests.
	 */
	String mytel;
	/**
	 * Replaced on every getView by options with a placeholder chosen by sex, so this constructor
	 * value only lasts until the first row binds.
	 */
	DisplayImageOptions options;
	private Handler mhandler;
	/**
	 * Only the XListView constructor sets this. The height helpers pass it to getView as the
	 * parent.
	 */
	private XListView pyqListview;

	/**
	 * A missing "usertel" becomes "" here, so the like check at bind time treats the user as
	 * having liked nothing.
	 */
	public PYqGroupAdapter(Context context, List<PyqGroup> list,
			XListView pyqListview, Handler handler) {
		super();
		this.pyqListview = pyqListview;
		mhandler = handler;
		this.list = list;
		this.context = context;
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.drawable.man)
				.showImageForEmptyUri(R.drawable.man).cacheOnDisk(true).build();
		SharedPreferences sp = MyApplication.getApplication().sPreferences;
		mytel = sp.getString("usertel", "");
	}

	/**
	 * The ListView argument is not stored, so pyqListview stays null for this instance and mytel
	 * is null when "usertel" is missing.
	 */
	public PYqGroupAdapter(Context context, List<PyqGroup> list,
			ListView listview, Handler handler) {
		super();
		mhandler = handler;
		this.list = list;
		this.context = context;
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.drawable.man)
				.showImageForEmptyUri(R.drawable.man).cacheOnDisk(true).build();
		SharedPreferences sp = MyApplication.getApplication().sPreferences;
		mytel = sp.getString("usertel", null);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the PyqGroup at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy captured by the listeners below, which read list at tap time rather than
		// holding the bound item.
		final int tempposition = position;
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null parent. This is also the path the height helpers take, because
			// they pass a null convertView to get a fresh, unrecycled row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.short_message_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.message = (TextView) convertView
					.findViewById(R.id.message);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			viewHolder.ima_zan = (CheckBox) convertView.findViewById(R.id.zan);
			viewHolder.photo = (RoundImageView) convertView
					.findViewById(R.id.photo);
			viewHolder.pictures = (MyGridView) convertView
					.findViewById(R.id.gridview_photo);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.sendmsg = (ImageView) convertView
					.findViewById(R.id.send_msg);
			viewHolder.comment = (ImageView) convertView
					.findViewById(R.id.comment);
			viewHolder.lv_comment_reply = (ForGetHeightTextView) convertView
					.findViewById(R.id.lv_comment_reply);
			viewHolder.zan_person = (TextView) convertView
					.findViewById(R.id.zan_person);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final String zanusers = list.get(tempposition).getPyq()
				.getZan_users();
		final int number_zan = list.get(tempposition).getPyq().getZan();

		// Zero or a negative count hides the count label.
		if (number_zan <= 0) {
			viewHolder.zan_person.setVisibility(View.GONE);
		} else {
			viewHolder.zan_person.setVisibility(View.VISIBLE);
			viewHolder.zan_person.setText(String.valueOf(number_zan));
		}

		// setChecked fires the current listener. Detaching it first stops a recycled row from
		// sending a like or unlike request for whichever post it showed before.
		viewHolder.ima_zan.setOnCheckedChangeListener(null);
		// Wrapping both sides in commas matches whole entries only. With zanusers "138,1380",
		// mytel "138" finds ",138," and the box is checked, while mytel "13" finds nothing.
		if (zanusers != null && mytel != null && mytel.length() > 0
				&& ("," + zanusers + ",").contains("," + mytel + ",") && number_zan > 0) {
			viewHolder.ima_zan.setChecked(true);
		} else {
			viewHolder.ima_zan.setChecked(false);
		}

		viewHolder.ima_zan
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Id, list and count are re-read from the shared item here, so a second
						// toggle sees the values the first one wrote.
						CommonUtil.playClickAnimation(buttonView);
						int id = list.get(tempposition).getPyq().getId();
						String zanusers = list.get(tempposition).getPyq()
								.getZan_users();

						int zan = list.get(tempposition).getPyq().getZan();

						// Liking appends the tel: a null or "" list becomes "138", and "111"
						// becomes "111,138". The count goes up by one and PyqZan is posted.
						if (buttonView.isChecked()) {// 点赞
							if (zanusers == null || zanusers.equals("")) {
								zanusers = mytel;
							} else {
								zanusers += "," + mytel;
							}
							zan++;
							PyqZan(id, mytel, tempposition, list
									.get(tempposition).getPyq().getIssuertel());
						} else {// 取消点赞
							// A null like list returns before any count change, write-back or
							// request.
							if (zanusers == null) {
								return;
							}
							// Tries "tel," first, then ",tel", then the bare tel. For "138,222"
							// the first gives "222". For "222,138" the second gives "222".
							// replaceAll treats mytel as a regex pattern.
							if (zanusers
									.contains(String.format("%s,", mytel))) {
								zanusers = zanusers.replaceAll(
										String.format("%s,", mytel), "");
							} else if (zanusers.contains("," + mytel)) {
								zanusers = zanusers
										.replaceAll(("," + mytel), "");
							} else if (zanusers.contains(mytel)) {
								zanusers = zanusers.replaceAll(mytel, "");
							}
							zan--;
							RemoveZan(id, mytel, tempposition);
						}
						// Written before the server replies. Neither request callback changes
						// these values, so a failed request keeps the local state set here.
						list.get(tempposition).getPyq().setZan(zan);
						list.get(tempposition).getPyq()
								.setZan_users(zanusers);

						// The rebind recomputes the checkbox and the count label from the values
						// just stored.
						notifyDataSetChanged();
					}
				});
		// The string concatenation means a null address is shown as the text "null"; the nickname
		// below works the same way.
		viewHolder.address.setText(list.get(position).getPyq().getAddress()
				+ "");
		viewHolder.name.setText(list.get(position).getPyq().getNickname() + "");
		viewHolder.name.setTextColor(0xFF336699);

		String currentyStr = list.get(position).getPyq().getMessage();
		// The message is parsed as HTML, so markup from the server shows as formatting.
		viewHolder.message.setText(Html.fromHtml(currentyStr));

		viewHolder.time.setText(TimeUtil.getTimeInterval(list.get(position)
				.getPyq().getPublishtime()));
		// Images arrive as one ";"-separated URL string. Only null hides the grid: "" splits to
		// one empty entry, so a one-cell grid is shown.
		final String imagurls = list.get(position).getPyq().getImages();
		if (imagurls != null) {
			final String[] urls = imagurls.split(";");
			if (urls != null) {
				viewHolder.pictures.setVisibility(View.VISIBLE);
				ImageGridAdapter adapter = new ImageGridAdapter(context,
						0, urls, viewHolder.pictures);
				viewHolder.pictures.setAdapter(adapter);
			}
		} else {
			viewHolder.pictures.setVisibility(View.GONE);
		}

		String urlString = list.get(position).getPyq().getIcon();

		// Only sex "0" gets the girl placeholder. Any other value, including null, gets the man
		// placeholder.
		if ("0".equals(list.get(position).getPyq().getSex())) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).showImageForEmptyUri(R.drawable.girl)
					.showImageOnFail(R.drawable.girl).build();
		} else {
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).showImageForEmptyUri(R.drawable.man)
					.showImageOnFail(R.drawable.man).build();
		}

		ImageLoader.getInstance().displayImage(urlString, viewHolder.photo,
				options);
		viewHolder.distance.setVisibility(View.VISIBLE);
		viewHolder.distance
				.setText(CommonUtil.formatMeters(list.get(position)
						.getDistance()) + " ");

		viewHolder.photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						UserDetailInfoActivity.class);
				intent.putExtra("tel", list.get(tempposition).getPyq()
						.getIssuertel());
				context.startActivity(intent);
			}
		});

		viewHolder.sendmsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ChatActivity.class);
				String nickname = list.get(tempposition).getPyq()
						.getNickname() == null ? "" : list.get(tempposition)
						.getPyq().getNickname();

				intent.putExtra("tel", list.get(tempposition).getPyq()
						.getIssuertel());
				intent.putExtra("nickname", nickname);
				context.startActivity(intent);
			}
		});
		viewHolder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subposition -1 tells the handler the comment is on the post itself, not a reply
				// to one of its replies.
				Message msg = mhandler.obtainMessage();
				msg.what = 4096;
				Bundle b = new Bundle();
				b.putInt("position", tempposition);
				b.putInt("subposition", -1);
				msg.setData(b);
				msg.sendToTarget();
			}
		});

		final List<PyPyqReply2> templist = list.get(position).getPyq()
				.getReplyList();
		// A new ReplyAdapter is built on every bind. An empty or null reply list hides the nested
		// list.
		if (templist != null && templist.size() > 0) {
			ReplyAdapter adapter = new ReplyAdapter(
					context, templist, position);
			viewHolder.lv_comment_reply.setAdapter(adapter);
			viewHolder.lv_comment_reply.setVisibility(View.VISIBLE);
			viewHolder.lv_comment_reply
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, final int itemPosition, long arg3) {
							// The tel is read fresh from preferences on each tap rather than from
							// the mytel field.
							String tmp_mytel = MyApplication.getApplication().sPreferences
									.getString("usertel", "");
							// Tapping your own reply asks whether to delete it. Tapping anyone
							// else's sends what=4096 with that reply's index as subposition, so
							// the owner can answer that reply.
							if (tmp_mytel.equals(templist.get(itemPosition)
									.getFrom_tel())) {// 删除本人的评论

								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setMessage("删除此回复？")
										.setCancelable(false)
										.setPositiveButton(
												"嗯",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {
														// The reply leaves the local list only after the
														// server answers "true".
														DeletePyqReply(
																templist.get(
																		itemPosition)
																		.getId(),
																tempposition,
																itemPosition);
														dialog.cancel();

													}
												})
										.setNegativeButton(
												"算了",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});
								builder.create().show();
							} else {
								Message msg = mhandler.obtainMessage();
								msg.what = 4096;
								Bundle b = new Bundle();
								b.putInt("position", tempposition);
								b.putInt("subposition", itemPosition);
								msg.setData(b);
								msg.sendToTarget();
							}
						}
					});
			// Sizes the nested list to the full height of its replies, so every reply shows inside
			// the outer row.
			setPullLvHeight(viewHolder.lv_comment_reply);
		} else {
			viewHolder.lv_comment_reply.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 上拉加载更多
	public void additem(List<PyqGroup> temp) {
		// Appends in place without notifying, so the rows change only after notifyDataSetChanged.
		if (list != null) {
			list.addAll(temp);
		}

	}

	public void clearList() {
		if (list != null && list.size() >= 0) {
			// Clears the list object the caller passed in, because the adapter keeps that
			// reference rather than a copy.
			list.clear();
		}

	}

	/**
	 * Subposition -1 measures the whole row. Otherwise it adds the sub_info_rla block to replies 0
	 * through subposition: for subposition 1, that is the block plus reply 0 plus reply 1.
	 */
	public int getItemHeight(int postion, int subpositon) {
		int totalHeight = 0;
		View listItem = getView(postion, null, pyqListview);
		// measure(0, 0) passes UNSPECIFIED in both directions, so each height is the view's
		// natural height with no width limit.
		listItem.measure(0, 0);
		if (subpositon == -1) {
			totalHeight += listItem.getMeasuredHeight();
		} else {
			LinearLayout sub_info_rla = (LinearLayout) listItem
					.findViewById(R.id.sub_info_rla);
			sub_info_rla.measure(0, 0);
			totalHeight += sub_info_rla.getMeasuredHeight();

			ListView pull = (ListView) listItem
					.findViewById(R.id.lv_comment_reply);
			ReplyAdapter adapter = (ReplyAdapter) pull
					.getAdapter();
			int len = subpositon;
			for (int i = 0; i <= len; i++) {
				View temp = adapter.getView(i, null, pull);
				temp.measure(0, 0);
				totalHeight += temp.getMeasuredHeight();
			}
		}

		return totalHeight;
	}

	/**
	 * Gives the offset from the top of the list. With -1, rows 0 through postion are summed in
	 * full. For postion 2 and subpositon 0, rows 0 and 1 are summed, then row 2's sub_info_rla
	 * block and its reply 0. Divider heights are not added.
	 */
	public int getItemLVHeight(int postion, int subpositon) {
		int totalHeight = 0;
		if (subpositon == -1) {
			int len = postion;
			for (int i = 0; i <= len; i++) {
				View listItem = getView(i, null, pyqListview);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
		} else {
			int len = postion;
			for (int i = 0; i < len; i++) {
				View listItem = getView(i, null, pyqListview);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			View listItem = getView(postion, null, pyqListview);
			LinearLayout sub_info_rla = (LinearLayout) listItem
					.findViewById(R.id.sub_info_rla);
			sub_info_rla.measure(0, 0);
			totalHeight += sub_info_rla.getMeasuredHeight();

			ListView pull = (ListView) listItem
					.findViewById(R.id.lv_comment_reply);
			ReplyAdapter adapter = (ReplyAdapter) pull
					.getAdapter();
			len = subpositon;
			for (int i = 0; i <= len; i++) {
				View temp = adapter.getView(i, null, pull);
				temp.measure(0, 0);
				totalHeight += temp.getMeasuredHeight();
			}

		}

		return totalHeight;
	}

	public boolean isOutScreen(int postion, int screenheight) {
		int totalHeight = 0;
		// This row is freshly inflated and never laid out, so getTop() is 0 and the test is
		// whether the measured height exceeds screenheight.
		View listItem = getView(postion, null, pyqListview);
		listItem.measure(0, 0);
		totalHeight += listItem.getMeasuredHeight();
		if (screenheight - listItem.getTop() < totalHeight) {
			return true;
		}
		return false;

	}

	/**
	 * Adds the measured height of every reply row plus one divider between each pair: three
	 * 40-pixel replies with 1-pixel dividers give 122. It is only called when there is at least
	 * one reply.
	 */
	private void setPullLvHeight(ListView pull) {
		int totalHeight = 0;
		ReplyAdapter adapter = (ReplyAdapter) pull
				.getAdapter();
		int len = adapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = adapter.getView(i, null, pull);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		android.view.ViewGroup.LayoutParams params = pull.getLayoutParams();
		params.height = totalHeight + pull.getDividerHeight()
				* (pull.getCount() - 1);
		pull.setLayoutParams(params);
	}

	private void DeletePyqReply(int replyid, final int position,
			final int subposition) {
		RequestParams params = new RequestParams();
		params.put("id", replyid);
		ServerApi.post("/DeletePyqReply", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Only a body of exactly "true" counts as deleted. Any other reply shows the
				// failure toast and leaves the list unchanged.
				if (arg2 != null && "true".equals(new String(arg2))) {
					// Removes by the index captured when the dialog opened. The PyqGroup is looked
					// up again by position when the response arrives.
					list.get(position).getPyq().getReplyList()
							.remove(subposition);
					notifyDataSetChanged();
				} else {
					CommonUtil.showToast(context, "删除失败！");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Log.e("onFailureonFailure", "onFailureonFailure"
						+ (arg2 != null ? new String(arg2) : ""));
				CommonUtil.showToast(context, "网络错误！");

			}
		});
	}

	public void setListData(List<PyqGroup> shortData) {
		this.list = shortData;
	}

	/**
	 * A successful response is ignored. A network failure only shows a toast.
	 */
	private void RemoveZan(int pyqId, String tel,
			final int position_getView) {

		RequestParams params = new RequestParams();
		params.put("pyqId", pyqId);
		params.put("tel", tel);

		ServerApi.post("/RemoveZan", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				CommonUtil.showToast(context, "网络错误！");

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			}
		});
	}

	/**
	 * Sends the liker's details with the post id and the poster's tel. from_name falls back to the
	 * user's tel when no nickname is stored, sex falls back to 1, and distance is always 0.
	 */
	private void PyqZan(int id, String tel, final int position_getView,
			String tel_ed) {
		SharedPreferences sp = MyApplication.getApplication().sPreferences;
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("tel", tel);
		params.put("tel_ed", tel_ed);
		params.put("position", position_getView);
		params.put("from_name",
				sp.getString("usernickname", sp.getString("usertel", null)));// 评论人名字
		params.put("distance", 0);
		params.put("icon", sp.getString("icon", null));// 评论的人头像
		params.put("sex", sp.getInt("xb", 1));
		params.put("position", position_getView);
		params.put("subposition", -1);
		ServerApi.post("/PyqZan", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				CommonUtil.showToast(context, "网络错误！");

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

			}
		});
	}

	/**
	 * Holds the row's child views, found once per inflation and reused through the tag on recycled
	 * rows.
	 */
	static class ViewHolder {

		TextView address, zan_person;
		TextView name, time, message, distance;
		RoundImageView photo;

		ImageView sendmsg, comment;
		MyGridView pictures;
		CheckBox ima_zan;
		ForGetHeightTextView lv_comment_reply;
	}
}
