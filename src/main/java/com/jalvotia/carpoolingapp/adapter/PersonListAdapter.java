/*
 * Binds PyUser records to rows with name, sign, avatar and a status line. The status line shows
 * online state, or distance followed by the time since the last change when displayMode is above
 * 0. The constructor's list is kept and refilled in place by setUsers, so it must be non-null and
 * mutable, and its owner sees the new contents.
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
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.List;

public class PersonListAdapter extends BaseAdapter
{

    private List<PyUser> users;
    private Context context;
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .build();
    public PersonListAdapter(Context context, List<PyUser> users)
    {
    	this.users = users;
        this.context = context;
        displayMode = 0;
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
        PersonViewHolder personViewHolder ;
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_icon_info_extra, null);
            personViewHolder = new PersonViewHolder();
            personViewHolder.nameView = (TextView)view.findViewById(R.id.id_nick_name);
            personViewHolder.signView = (TextView)view.findViewById(R.id.id_sign);
            personViewHolder.avatarView = (RoundImageView)view.findViewById(R.id.id_avatar);
            personViewHolder.statusView = (TextView)view.findViewById(R.id.id_status);
            view.setTag(personViewHolder);
        } else
        {
            personViewHolder = (PersonViewHolder) view.getTag();
        }
        personViewHolder.statusView.setVisibility(View.VISIBLE);
        // in distance mode the status line shows distance and last update time instead of online state
        if(displayMode > 0)
        {
            String distanceString = CommonUtil.formatDistance(users.get(position).getDistance());
            String timeString = TimeUtil.getTimeInterval(users.get(position).getModificationDate());
            // The two strings are joined with no separator. Unlike the nearby list, the distance
            // is formatted as stored, without multiplying by 1000.
            distanceString = distanceString + timeString;
            personViewHolder.statusView.setText(distanceString);
        } else
        {
            // Any positive login status counts as online; 0 or negative shows the offline text.
            if (users.get(position).getLogin_statu() > 0)
            {
                personViewHolder.statusView.setText("在线");
            } else
            {
                personViewHolder.statusView.setText("不在线");
            }
        }
        personViewHolder.nameView.setText(String.valueOf(users.get(position).getName()));
        String sign = users.get(position).getSign();

        // Only null is cleared; a blank sign is shown as it is.
        if(sign != null)
        {
        	personViewHolder.signView.setText(sign);
        } else
        {
        	personViewHolder.signView.setText("");
        }
         // Sex is compared as the string "0", with the constant first so a null sex does not throw
         // and gets the male icons.
         if ("0".equals(users.get(position).getSex()))
         {
             imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.female_icon).showImageOnFail(R.drawable.female_icon).build();
         } else
         {
             imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.male_icon).showImageOnFail(R.drawable.male_icon).build();
         }

        ImageLoader.getInstance().displayImage(users.get(position).getIcon(), personViewHolder.avatarView, imageOptions);
        return view;
    }
    /**
     * Read on every bind: 0 or less shows online state, above 0 shows distance and time. The
     * constructor sets it to 0.
     */
    int displayMode;
	/**
	 * The argument must not be the held list itself, because clear would empty it first and leave
	 * nothing to add back.
	 */
	public void setUsers(List<PyUser> users)
	{
		this.users.clear();
		this.users.addAll(users);
	}
}
