/*
 * Binds nearby users (PyNear) to rows showing nickname, up to three colored tags, a sex and age
 * badge, sign, avatar, time and distance. setUsers stores the list reference; getCount and getItem
 * treat a null list as empty, while getView reads the list without a check because it is only
 * asked for positions below getCount. A view holder is created once per inflated row and reused
 * through the row's tag, so every field is rewritten on each bind to replace what the previous
 * position left. The shared imageOptions field is rebuilt on each bind to pick a sex-specific
 * placeholder before the avatar loads.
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
import com.jalvotia.carpoolingapp.bean.PyNear;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

public class NearbyUserAdapter extends BaseAdapter
{

    private List<PyNear> users;
    private Context context;
    /**
     * Starting options with caching only; getView replaces them on every bind before loading, so
     * no avatar is loaded with these.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .build();

    public NearbyUserAdapter(Context context)
    {
        this.context = context;
    }
    /**
     * Keeps the caller's list object itself, so getCount and getView read its current contents on
     * each redraw.
     */
    public void setUsers(List<PyNear> users)
    {
        this.users = users;
    }

    public int getCount()
    {
        return users != null ? users.size() : 0;
    }

    public Object getItem(int position)
    {
        return users != null ? users.get(position) : null;
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        NearbyViewHolder nearbyViewHolder ;
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_icon_info, null);
            nearbyViewHolder = new NearbyViewHolder();
            nearbyViewHolder.nicknameView = (TextView)view.findViewById(R.id.id_nick_name);
            nearbyViewHolder.signView = (TextView)view.findViewById(R.id.id_sign);
            nearbyViewHolder.avatarView = (RoundImageView)view.findViewById(R.id.id_avatar);
            nearbyViewHolder.timeView = (TextView)view.findViewById(R.id.id_status);
            nearbyViewHolder.distanceView = (TextView)view.findViewById(R.id.id_distance);
            nearbyViewHolder.tagView1 = (TextView)view.findViewById(R.id.tag1);
            nearbyViewHolder.tagView2 = (TextView)view.findViewById(R.id.tag2);
            nearbyViewHolder.tagView3 = (TextView)view.findViewById(R.id.tag3);
            nearbyViewHolder.timeView.setVisibility(View.VISIBLE);
            nearbyViewHolder.distanceView.setVisibility(View.VISIBLE);
            nearbyViewHolder.ageSexView = (TextView)view.findViewById(R.id.id_age_sex);
            view.setTag(nearbyViewHolder);
        } else
        {
            nearbyViewHolder = (NearbyViewHolder) view.getTag();
        }
        String tags = users.get(position).getTags();
        // Tags are read only when the string is non-blank. A null or blank tag string hides the
        // three tag views.
        if(tags != null && tags.trim().length() > 0)
        {
            // Splitting on ';' gives one entry per tag; for example "A;B" gives two entries, so
            // tags 1 and 2 are shown and tag 3 is hidden. Four or more entries match no case,
            // leaving all three views with the text and visibility the row had before.
            String tagss[] = tags.split(";");
            switch(tagss.length)
            {
            case 1:
                nearbyViewHolder.tagView1.setText(tagss[0]);
                colorTag(nearbyViewHolder.tagView1,tagss[0]);
                nearbyViewHolder.tagView1.setVisibility(View.VISIBLE);
                nearbyViewHolder.tagView2.setVisibility(View.GONE);
                nearbyViewHolder.tagView3.setVisibility(View.GONE);
                break;
            case 2:
                nearbyViewHolder.tagView1.setText(tagss[0]);
                nearbyViewHolder.tagView2.setText(tagss[1]);
                colorTag(nearbyViewHolder.tagView1,tagss[0]);
                colorTag(nearbyViewHolder.tagView2,tagss[1]);
                nearbyViewHolder.tagView1.setVisibility(View.VISIBLE);
                nearbyViewHolder.tagView2.setVisibility(View.VISIBLE);
                nearbyViewHolder.tagView3.setVisibility(View.GONE);
                break;
            case 3:
                nearbyViewHolder.tagView1.setText(tagss[0]);
                nearbyViewHolder.tagView2.setText(tagss[1]);
                nearbyViewHolder.tagView3.setText(tagss[2]);
                colorTag(nearbyViewHolder.tagView1,tagss[0]);
                colorTag(nearbyViewHolder.tagView2,tagss[1]);
                colorTag(nearbyViewHolder.tagView3,tagss[2]);
                nearbyViewHolder.tagView1.setVisibility(View.VISIBLE);
                nearbyViewHolder.tagView2.setVisibility(View.VISIBLE);
                nearbyViewHolder.tagView3.setVisibility(View.VISIBLE);
                break;
            }
        } else
        {
            nearbyViewHolder.tagView1.setVisibility(View.GONE);
            nearbyViewHolder.tagView2.setVisibility(View.GONE);
            nearbyViewHolder.tagView3.setVisibility(View.GONE);
        }
        nearbyViewHolder.nicknameView.setText(String.valueOf(users.get(position).getNickname()));


        // Sex 0 is female, as registration stores it: every other value gets the male color and
        // icon, and 0 the female ones.
        if (users.get(position).getSex() != 0)
        {
            nearbyViewHolder.ageSexView.setBackgroundColor(context.getResources().getColor(R.color.male));
            nearbyViewHolder.ageSexView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.male_small), null, null, null);
        }
        else
        {
            nearbyViewHolder.ageSexView.setBackgroundColor(context.getResources().getColor(R.color.female));
            nearbyViewHolder.ageSexView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.female_small), null, null, null);
        }
        // agelayer indexes R.array.age_layer, so it must be below that array's length. A null or
        // negative value clears the badge text.
        if(users.get(position).getAgelayer() != null && users.get(position).getAgelayer() > -1)
            nearbyViewHolder.ageSexView.setText(context.getResources().getStringArray(R.array.age_layer)[users.get(position).getAgelayer()]);
        else
            nearbyViewHolder.ageSexView.setText("");


        String string = users.get(position).getSign();
        // Only a non-blank sign is written. A blank or null sign clears the text.
        if(string != null && string.trim().length() > 0)
            nearbyViewHolder.signView.setText(String.valueOf(users.get(position).getSign()));
        else
            nearbyViewHolder.signView.setText("");
        // The placeholder and failure image follow the same sex rule as the badge, so a missing or
        // failing avatar URL still shows the matching default icon.
        if (users.get(position).getSex() != 0)
        {
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.male_icon).showImageOnFail(R.drawable.male_icon).build();
        } else
        {
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.female_icon).showImageOnFail(R.drawable.female_icon).build();
        }

        // A null or empty icon URL shows the placeholder chosen just above instead of loading
        // anything.
        ImageLoader.getInstance().displayImage(users.get(position).getIcon(), nearbyViewHolder.avatarView, imageOptions);
        nearbyViewHolder.timeView.setVisibility(View.VISIBLE);
        nearbyViewHolder.distanceView.setVisibility(View.VISIBLE);
        nearbyViewHolder.timeView.setText(TimeUtil.getTimeInterval(users.get(position).getTime()));
        // The stored distance is multiplied by 1000 before formatting, so a value of 1.5 reaches
        // formatDistance as 1500.0.
        nearbyViewHolder.distanceView.setText(CommonUtil.formatDistance(users.get(position).getDistance()*1000.0));
        return view;
    }

	/**
	 * Sets the tag's background from a fixed mapping of six known tag texts to the color1 to
	 * color6 resources. Any other text leaves the background unchanged, so a recycled view keeps
	 * the color of the tag it showed before.
	 */
	private void colorTag(TextView view,String tag)
	{
		if(tag.equals("约Ta看电影"))
		{
			view.setBackgroundColor(context.getResources().getColor(R.color.color1));
		}else if(tag.equals("约Ta旅游"))
		{
			view.setBackgroundColor(context.getResources().getColor(R.color.color2));
		}else if(tag.equals("约Ta唱K"))
		{
			view.setBackgroundColor(context.getResources().getColor(R.color.color3));
		}else if(tag.equals("约Ta吃饭"))
		{
			view.setBackgroundColor(context.getResources().getColor(R.color.color5));
		}else if(tag.equals("约Ta购物"))
		{
			view.setBackgroundColor(context.getResources().getColor(R.color.color4));
		}else if(tag.equals("约Ta聊天"))
		{
			view.setBackgroundColor(context.getResources().getColor(R.color.color6));
		}
	}

}
