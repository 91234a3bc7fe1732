/*
 * Lists every car brand from CarBrandData as a checkbox row, sorted with CityNameComparator, and
 * keeps each row's checked flag in a map keyed by its position in the sorted list. The constructor
 * copies and sorts the brands and then marks every position unchecked, so getView always finds a
 * flag for each position below the brand count. getCheckedStates returns the live map, so callers
 * read and change the same flags the rows use.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.CarBrandData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CheckBoxListAdapter extends BaseAdapter
{
	private Context context;
	private List<String> items;
	/**
	 * Keys are positions in the sorted items list, not in CarBrandData.brands, so a brand's key
	 * depends on the sort order.
	 */
	HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	public CheckBoxListAdapter(Context context)
	{
		this.context = context;
		items = new ArrayList<String>();
		for (String string : CarBrandData.brands)
		{
			items.add(string);
		}
		Collections.sort(items, new CityNameComparator(this));

		setAllChecked(false);

	}

	public void setAllChecked(boolean checked)
	{
		for (int j = 0; j < items.size(); j++)
		{
			checkedStates.put(j, checked);
		}
	}

	public HashMap<Integer, Boolean> getCheckedStates()
	{
		return checkedStates;
	}

	@Override
	public int getCount()
	{
		return CarBrandData.brands.length;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent)
	{
		CheckBoxHolder checkBoxHolder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.list_checkbox_item, null);
			checkBoxHolder = new CheckBoxHolder();
			checkBoxHolder.checkBox = (CheckBox) convertView.findViewById(R.id.id_check_box);
			convertView.setTag(checkBoxHolder);
		}
		else
		{
			checkBoxHolder = (CheckBoxHolder)convertView.getTag();
		}
		checkBoxHolder.checkBox.setText(items.get(position));
		checkBoxHolder.checkBox.setOnCheckedChangeListener(new CheckStateListener(this, position));
		// The listener is attached before setChecked, so any change callback from this call goes
		// to the listener for this position and not to the one a recycled row still held.
		checkBoxHolder.checkBox.setChecked(checkedStates.get(position));
		return convertView;
	}
}
