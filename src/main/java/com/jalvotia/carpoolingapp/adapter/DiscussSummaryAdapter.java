/*
 * Lists discussions as one-line summaries with a name, text, avatar and clock label. A discussion
 * with subposition below 0, or with no replies, shows its own nickname and content. Otherwise its
 * last reply's remark becomes the text and its emptySeats value the name.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PyDiscuss;
import com.jalvotia.carpoolingapp.bean.RouteInfo;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.Calendar;
import java.util.List;

public class DiscussSummaryAdapter extends BaseAdapter {
    private Context context;
    private List<PyDiscuss> discusses;
    DisplayImageOptions imageOptions;

    public DiscussSummaryAdapter(Context context, List<PyDiscuss> discusses) {
        super();
        this.context = context;
        this.discusses = discusses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return discusses == null ? 0 : discusses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PyDiscuss itself, or null when there is no list.
        return discusses == null ? null : discusses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SummaryViewHolder handler = null;
        if (convertView == null) {
            // New rows are inflated once and their views cached in a SummaryViewHolder tag that
            // recycled rows reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_summary, null);
            handler = new SummaryViewHolder();
            handler.nameView = (TextView) convertView.findViewById(R.id.nickname);
            handler.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            handler.timeView = (TextView) convertView.findViewById(R.id.status);
            handler.contentView = (TextView) convertView.findViewById(R.id.newMessage);
            convertView.setTag(handler);
        } else {
            handler = (SummaryViewHolder) convertView.getTag();
        }
        // A subposition of 0 or more requires getReplyList to be non-null.
        if (discusses.get(position).getSubposition() < 0) {
            handler.contentView.setText(discusses.get(position).getContent());
            handler.nameView.setText(discusses.get(position).getNickname() + "");
        } else {
            int replyCount = discusses.get(position).getReplyList().size();
            if (replyCount == 0) {
                handler.contentView.setText(discusses.get(position).getContent());
                handler.nameView.setText(discusses.get(position).getNickname() + "");
            } else if (replyCount > 0) {
                //取出最后一条发布的回复
                RouteInfo routeInfo = discusses.get(position).getReplyList().get(replyCount - 1);
                // Here the RouteInfo remark field carries the reply text.
                handler.contentView.setText(routeInfo.getRemark());
                //回复人的名字
                handler.nameView.setText(routeInfo.getEmptySeats());
            }
        }
        //头像
        if ("0".equals(discusses.get(position).getSex())) {
            //获取头像
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(
                    true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build();
        } else {
            //获取头像
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(
                    true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build();
        }
        // Uses the options built just above, with default_head for an empty URI or a failed load.
        ImageLoader.getInstance().displayImage(discusses.get(position).getIcon(), handler.avatar,
                imageOptions);
        // The label is the device's current time at bind, not a time taken from the discussion.
        // Minutes are not zero-padded, so 9:05 shows as "9时5分".
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        handler.timeView.setText(hour + "时" + minute + "分");
        return convertView;
    }

}
