/*
 * Binds a list of NoticePyqMsg entries to notice_item rows for a ListView. The constructor keeps
 * the caller's list, and refreshNotices later replaces its contents in place, so the adapter holds
 * one list object throughout. getView reuses a recycled row through the NoticeViewHolder stored in
 * its tag, then fills nickname, avatar and time, plus either the decoded message text or a type
 * icon.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.NoticePyqMsg;
import com.jalvotia.carpoolingapp.util.MessageCodec;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.Calendar;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    /**
     * Overwritten in getView before each avatar load, so the value built in the constructor is
     * never the one passed to ImageLoader.
     */
    DisplayImageOptions imageOptions;
    private List<NoticePyqMsg> notices;
    private Context context;

    public NoticeListAdapter(Context context, List<NoticePyqMsg> notices) {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
        this.context = context;
        this.notices = notices;
    }

    /**
     * Clears and refills the held list rather than swapping the reference, then notifies the
     * ListView so visible rows are bound again.
     */
    public void refreshNotices(List<NoticePyqMsg> everyNotices) {
        notices.clear();
        notices.addAll(everyNotices);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so an adapter built with null shows an empty list.
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices == null ? null : notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        NoticeViewHolder holder;
        // A new row is inflated and its child views looked up once; a recycled row hands them back
        // from its tag, skipping findViewById.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.notice_item, null);
            holder = new NoticeViewHolder();
            holder.nicknameView = (TextView) view.findViewById(R.id.nick_name);
            holder.avatarView = (RoundImageView) view.findViewById(R.id.avatar_drips);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.messageView = (TextView) view.findViewById(R.id.pyq_message);
            holder.typeImageView = (ImageView) view.findViewById(R.id.iv_notice_type);
            view.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
            view = convertView;
        }
        // Notices with a type above zero show their message text and hide the type icon; a type of
        // zero or below hides the text and shows the icon.
        if (notices.get(position).getType() > 0) {
            holder.messageView.setVisibility(View.VISIBLE);
            // The stored message is turned into bytes with the platform default charset, passed
            // through MessageCodec.decode, and the result read back as a string the same way.
            String content = new String(MessageCodec.decode(notices.get(position).getMessage().getBytes()));
            holder.messageView.setText(content);
            holder.typeImageView.setVisibility(View.GONE);
        } else {
            holder.messageView.setVisibility(View.GONE);
            holder.typeImageView.setVisibility(View.VISIBLE);
        }
        // String.valueOf shows a null nickname as the text "null" instead of throwing.
        holder.nicknameView.setText(String.valueOf(notices.get(position).getNickname()));
        // Both branches build options with memory and disk caching that fall back to
        // R.drawable.unisex for an empty or failed avatar URI.
        if ("0".equals(notices.get(position).getSex())) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true).showImageForEmptyUri(R.drawable.unisex)
                    .showImageOnFail(R.drawable.unisex).build();
        } else {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true).showImageForEmptyUri(R.drawable.unisex)
                    .showImageOnFail(R.drawable.unisex).build();
        }
        ImageLoader.getInstance().displayImage(notices.get(position).getIcon(), holder.avatarView, imageOptions);
        // The time shown is the device clock at the moment the row is bound, written as hour, 时,
        // minute, 分 with no zero padding, so 9:05 shows as 9时5分.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        holder.timeView.setText(hour + "时" + minute + "分");
        return view;
    }
}
