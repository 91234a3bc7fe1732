/*
 * Shows AMap input tips as two-line rows, name above district, and inflates a row only when none
 * is recycled. The list is held as passed and must be non-null, since getCount reads its size
 * directly.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.jalvotia.carpoolingapp.R;

import java.util.List;

public class TipListAdapter extends BaseAdapter
{

    private Activity activity;
    private List<Tip> tips;

    public TipListAdapter(Activity activity, List<Tip> tips)
    {
        this.activity = activity;
        this.tips = tips;
    }

    public int getCount()
    {
        return tips.size();
    }

    public Object getItem(int position)
    {
        return tips.get(position);
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if(view == null)
            view = activity.getLayoutInflater().inflate(R.layout.item_route_seacher, null);
        TextView mPoiName = (TextView)view.findViewById(R.id.firstline);
        TextView mPoiAddress = (TextView)view.findViewById(R.id.secondline);
        // Each row carries its Tip as its tag, so code handling a row can get the tip back from
        // the view.
        view.setTag(tips.get(position));
        mPoiName.setText(tips.get(position).getName());
        mPoiAddress.setText(tips.get(position).getDistrict());
        return view;
    }
}
