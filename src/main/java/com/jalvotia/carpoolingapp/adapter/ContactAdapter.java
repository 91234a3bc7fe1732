/*
 * List adapter for contacts held as PhotoItem: the title is the name, the path is passed on as
 * "tel", and the description is a status code. getView shows a letter header only on the first
 * item of each pinyin initial and sets the status label, its colour and a click listener for that
 * status. The listeners read activity and contacts straight from this adapter.
 * getPositionByInitial finds the first item for an index letter, so headers and jumps only line up
 * when the list is sorted by pinyin.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PhotoItem;
import com.jalvotia.carpoolingapp.util.PinyinUtil;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * Null until setContacts; the list is stored by reference, so the caller's list and this
	 * adapter share it.
	 */
	List<PhotoItem> contacts;

	public ContactAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setContacts(List<PhotoItem> list) {
		this.contacts = list;
	}

	public List<PhotoItem> getContacts() {
		return contacts;
	}

	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	public PhotoItem getContact(int position) {
		// Returns null when no list has been set; otherwise the position must be in range.
		return contacts == null ? null : contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemViewHolder viewHolder;
		// A row view is inflated only when none is recycled, and its child views are cached in the
		// tag so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item, null);
			viewHolder.firstTextView = ((TextView) convertView
					.findViewById(R.id.first_line));
			// setTextSize with a plain float uses sp units.
			viewHolder.firstTextView.setTextSize(26.0f);
			viewHolder.secondTextView = ((TextView) convertView
					.findViewById(R.id.second_line));
			viewHolder.thirdTextView = ((TextView) convertView
					.findViewById(R.id.third_line));
			viewHolder.iconView = ((ImageView) convertView
					.findViewById(R.id.p_image));
			viewHolder.fourthTextView = ((TextView) convertView
					.findViewById(R.id.fourth_line));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		// The initial header is shown only on the first contact of each letter
		if (position != 0
				&& TextUtils.equals(getInitial(contacts.get(position - 1).getTitle()),
						getInitial(contacts.get(position).getTitle()))) {
			// Set explicitly because a recycled row may still have its header visible from an
			// earlier bind.
			viewHolder.firstTextView.setVisibility(View.GONE);
		} else {
			// Needed for the same reason in reverse: a recycled row may arrive with its header
			// hidden.
			viewHolder.firstTextView.setVisibility(View.VISIBLE);
			if (contacts.get(position) != null
					&& contacts.get(position).getTitle() != null
					&& contacts.get(position).getTitle().length() > 0) {
				viewHolder.firstTextView.setText(PinyinUtil
						.getPinyin(contacts.get(position).getTitle()).toUpperCase()
						.substring(0, 1));
			}
		}

		viewHolder.secondTextView.setText(contacts.get(position).getTitle());
		viewHolder.thirdTextView.setText(contacts.get(position).getPath());
		String type = contacts.get(position).getDescription();
		// Statuses "add", "py", "hy" and "bl" use the theme colour and open the user detail
		// screen. Any other value, including null, is shown in orange and opens the SMS invite
		// dialog.
		if (type != null && type.equals("add")) {
			viewHolder.fourthTextView.setText("添加");
			viewHolder.fourthTextView.setTextColor(activity.getResources()
					.getColor(R.color.theme));
			// A new listener is made on every bind so it carries this row's current position, not
			// that of the row the view was recycled from.
			convertView.setOnClickListener(new AddClickListener(this, position));

		} else if (type != null && type.equals("py")) {
			viewHolder.fourthTextView.setText("已关注");
			viewHolder.fourthTextView.setTextColor(activity.getResources()
					.getColor(R.color.theme));
			convertView
					.setOnClickListener(new FollowClickListener(this, position));

		} else if (type != null && type.equals("hy")) {
			viewHolder.fourthTextView.setText("已添加");
			viewHolder.fourthTextView.setTextColor(activity.getResources()
					.getColor(R.color.theme));
			convertView.setOnClickListener(new AddedClickListener(this, position));

		} else if (type != null && type.equals("bl")) {
			viewHolder.fourthTextView.setText("已拉黑");
			viewHolder.fourthTextView.setTextColor(activity.getResources()
					.getColor(R.color.theme));
			convertView.setOnClickListener(new BlockedClickListener(this,
					position));

		} else {
			viewHolder.fourthTextView.setText("邀请");
			viewHolder.fourthTextView.setTextColor(activity.getResources()
					.getColor(R.color.orange));
			convertView
					.setOnClickListener(new InviteClickListener(this,
							position));
		}
		// Set on every bind so a recycled row never keeps the previous contact's bitmap.
		viewHolder.iconView.setImageBitmap(contacts.get(position).getImage());
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	/**
	 * Returns null for a null name; TextUtils.equals treats two nulls as equal, so adjacent
	 * contacts without titles share one header.
	 */
	private String getInitial(String name) {
		if (name == null) {
			return null;
		} else {
			return PinyinUtil.getPinyin(name).substring(0, 1).toUpperCase();
		}
	}

	/**
	 * Linear scan comparing the uppercased first pinyin character with initial exactly, so callers
	 * should pass an uppercase letter. Entries with empty pinyin are skipped. Returns -1 when
	 * there is no list or no match.
	 */
	public int getPositionByInitial(char initial) {
		String curInitial = null;
		if (contacts != null) {
			for (int i = 0; i < contacts.size(); i++) {
				curInitial = PinyinUtil.getPinyin(contacts.get(i).getTitle());
				if (!TextUtils.isEmpty(curInitial)) {
					if (curInitial.toUpperCase().charAt(0) == initial) {
						return i;
					}
				}
			}
		}
		return -1;
	}
}
