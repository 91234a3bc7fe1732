/*
 * Binds PyDiscuss rows for a ListView: name, relative time, content and avatar, plus a nested
 * reply list that fitListViewHeight sizes to the sum of its rows. The avatar tap opens the user's
 * details. The reply button, and a tap on someone else's reply, post a what=0 Message with
 * position and subposition to the shared Handler. A tap on the user's own reply offers
 * deleteReply. The measure methods rebuild rows off-screen through getView to get pixel heights,
 * with subPosition -1 meaning the discussion itself.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PyDiscuss;
import com.jalvotia.carpoolingapp.bean.RouteInfo;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.ForGetHeightTextView;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

public class DiscussListAdapter extends BaseAdapter {
    Context context;
    /**
     * Receives the what=0 reply requests from ReplyClickListener2 and ReplyItemClickListener3.
     */
    Handler handler;
    /**
     * DeleteReplyResponseHandler2 removes replies directly from the PyDiscuss items in this list.
     */
    List<PyDiscuss> discusses;
    /**
     * Rebuilt inside getView when a row has no avatar name; other rows reuse whatever options were
     * built last.
     */
    DisplayImageOptions imageOptions;
    /**
     * Used only as the parent when the measure methods build rows off-screen.
     */
    private ListView listView;

    public DiscussListAdapter(Context context, List<PyDiscuss> discusses, ListView listView, Handler handler) {
        super();
        this.handler = handler;
        this.discusses = discusses;
        this.context = context;
        this.listView = listView;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).showImageOnFail(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head).build();
    }

    public void setDiscusses(List<PyDiscuss> discusses) {
        // Swaps the reference without notifying observers, so notifyDataSetChanged is still needed
        // for a redraw.
        this.discusses = discusses;
    }

    @Override
    public int getCount() {
        return discusses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PyDiscuss.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DiscussViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_discuss_list, null);
            holder = new DiscussViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.nickname);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.time);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.sign);
            holder.avatar = (RoundImageView) convertView
                    .findViewById(R.id.avatar);

            holder.replyList = (ForGetHeightTextView) convertView
                    .findViewById(R.id.replyList);
            holder.replyButton = (ImageView) convertView.findViewById(R.id.reply);
            convertView.setTag(holder);
        } else {
            holder = (DiscussViewHolder) convertView.getTag();
        }
        // Concatenating with "" shows a null nickname as the text "null".
        holder.nameView.setText(discusses.get(position).getNickname() + "");
        String time = TimeUtil.getTimeInterval(discusses.get(position)
                .getTime());

        holder.timeView.setText(time);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.setText(discusses.get(position).getContent()
                + "");
        String avatarURL = discusses.get(position).getIcon();
        // "null" marks a missing avatar. A null icon keeps it, and so does a path whose last "/"
        // segment is literally null; "img/head.png" gives "head.png".
        String avatarName = "null";
        if (discusses.get(position).getIcon() != null) {
            String[] ss = discusses.get(position)
                    .getIcon().split("/");
            avatarName = ss[ss.length - 1];
        }
        if ("null".equals(avatarName)) {
            if ("0".equals(discusses.get(position).getSex())) {
                imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build();
            } else {
                imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build();
            }
        }
        ImageLoader.getInstance().displayImage(avatarURL,
                holder.avatar, imageOptions);
        // Fresh listeners are made on every bind with this position, so a recycled view acts on
        // the discussion it now shows.
        holder.avatar.setOnClickListener(new OpenUserDetailListener(this, position));
        holder.replyButton.setVisibility(View.VISIBLE);
        holder.replyButton.setOnClickListener(new ReplyClickListener2(this, position));

        List<RouteInfo> replies = discusses.get(position)
                .getReplyList();
        if (replies != null&&replies.size() > 0) {
            // setAdapter has to come before fitListViewHeight, which reads the adapter back from
            // the list.
            MessageAdapter messageAdapter = new MessageAdapter(context, replies, position);
            holder.replyList.setAdapter(messageAdapter);
            holder.replyList.setVisibility(View.VISIBLE);
            holder.replyList.setOnItemClickListener(new ReplyItemClickListener3(this, replies, position));
            fitListViewHeight(holder.replyList);
        } else {
            holder.replyList.setVisibility(View.GONE);
        }
        return convertView;
    }

    //测量局部高度
    public int measureHeight(int position, int subPosition) {
        // Returns the whole row height when subPosition is -1. Otherwise it returns add_bar plus
        // reply rows 0 through subPosition. Example: add_bar 30 and replies of 40 and 50 with
        // subPosition 1 give 120.
        int targetHeight = 0;
        View view = getView(position, null, listView);

        // A spec of 0 is UNSPECIFIED with size 0, so the view reports its natural size.
        view.measure(0, 0);

        if (subPosition != -1) {
            RelativeLayout addBar = (RelativeLayout) view.findViewById(R.id.add_bar);
            addBar.measure(0, 0);
            targetHeight = targetHeight + addBar.getMeasuredHeight();
            // The row is built fresh, so its nested list has an adapter only when the discussion
            // has replies; subPosition must name an existing reply.
            ListView replyList = (ListView) view.findViewById(R.id.replyList);
            MessageAdapter adapter = (MessageAdapter) replyList.getAdapter();

            for (int i = 0; i <= subPosition; i++) {
                view = adapter.getView(i, null, replyList);
                view.measure(0, 0);
                targetHeight = targetHeight + view.getMeasuredHeight();
            }

        } else {
            targetHeight = targetHeight + view.getMeasuredHeight();
        }
        return targetHeight;
    }

    //测量从顶部到指定项的高度
    public int measureHeightUpTo(int position, int subPosition) {
        // With subPosition -1 it sums full rows 0 through position; rows of 100 and 150 with
        // position 1 give 250. Otherwise it sums the rows before position, then adds that row's
        // add_bar and its replies 0 through subPosition.
        int targetHeight = 0;
        if (subPosition == -1) {
            for (int i = 0; i <= position; i++) {
                View view = getView(i, null, listView);
                view.measure(0, 0);
                targetHeight = targetHeight + view.getMeasuredHeight();
            }
        } else {
            for (int i = 0; i < position; i++) {
                View view = getView(i, null, listView);
                view.measure(0, 0);
                targetHeight = targetHeight + view.getMeasuredHeight();
            }
            //二级目录
            View view = getView(position, null, listView);
            RelativeLayout addBar = (RelativeLayout) view.findViewById(R.id.add_bar);
            addBar.measure(0, 0);
            targetHeight = targetHeight + addBar.getMeasuredHeight();
            ListView replyList = (ListView) view.findViewById(R.id.replyList);
            MessageAdapter adapter = (MessageAdapter) replyList.getAdapter();
            // The adapter is null when the discussion has no replies, since getView sets one only
            // for a non-empty list; then only add_bar counts.
            if (null != adapter) {
                for (int i = 0; i <= subPosition; i++) {
                    view = adapter.getView(i, null, replyList);
                    view.measure(0, 0);
                    targetHeight = targetHeight + view.getMeasuredHeight();
                }
            }
        }
        return targetHeight;
    }

    private void fitListViewHeight(ListView listView) {
        // Sets the list height to every reply row's height plus one divider between each pair;
        // with no rows the height is left unchanged.
        MessageAdapter listAdapter = (MessageAdapter) listView.getAdapter();

        int count = listAdapter.getCount();
        if (count > 0) {
            int totalHeight = 0;
            for (int i = 0; i < count; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Three rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124.
            params.height = totalHeight + listView.getDividerHeight()
                    * (listView.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    /**
     * 删除回复
     */
    final void deleteReply(int id, final int position, final int subposition) {
        // The handler takes the reply object out of discusses right away, so position and
        // subposition must be valid at this call.
        RequestParams params = new RequestParams();
        params.put("id", id);
        ServerApi.post("/DeleteReply", params,
                new DeleteReplyResponseHandler2(this, position, subposition));
    }
}
