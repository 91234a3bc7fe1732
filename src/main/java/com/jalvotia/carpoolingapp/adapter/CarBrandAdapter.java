/*
 * Shows every name in HaocheBean.carArray as a checkbox, sorted by pinyin. Each checkbox records
 * its checked state in a map keyed by sorted position. The constructor copies and sorts the names,
 * then calls initState(false). getView binds each checkbox to its map entry. Callers read the
 * selections through getState and can set every entry at once with initState.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.HaocheBean;
import com.jalvotia.carpoolingapp.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CarBrandAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private HashMap<Integer, Boolean>state = new HashMap<Integer, Boolean>();

	public CarBrandAdapter(Context context) {
		this.context = context;
		
		list = new ArrayList<String>();
		for (String string : HaocheBean.carArray) {
			list.add(string);			
		}
		// Both brands are given a fixed romanization before comparing, so they sort as CHANGAN and
		// CHANGCHENG however PinyinUtil reads their shared first character. If an exception is
		// thrown, the comparator returns 0 and treats the pair as equal.
		Collections.sort(list,new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				int result = 0;
				try {
					if (lhs.equals("长安")) {
						lhs = "CHANGAN";
					}
					if (lhs.equals("长城")) {
						lhs = "CHANGCHENG";
					}
					if (rhs.equals("长安")) {
						rhs = "CHANGAN";
					}
					if (rhs.equals("长城")) {
						rhs = "CHANGCHENG";
					}
					result = PinyinUtil.getPinyin(lhs).toUpperCase().compareTo(PinyinUtil.getPinyin(rhs).toUpperCase());					
				} catch (Exception e) {
				}
				return result;
			}
		});
		
		initState(false);
	}
	
	/**
	 * Keys run from 0 to list.size() - 1 and match sorted positions, not carArray indexes. For
	 * example, initState(true) marks every brand as checked.
	 */
	public void initState(boolean flag){
		for (int i = 0; i < list.size(); i++) {
			state.put(i, flag);
		}
	}
	
	
	/**
	 * Returns the adapter's own map, so changes made by the caller alter what getView shows.
	 */
	public HashMap<Integer, Boolean> getState() {
		return state;
	}


	@Override
	public int getCount() {
		// The list is built from every carArray entry, so this length equals list.size().
		return HaocheBean.carArray.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the brand name. Callers look the name up by position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_carbrand, null);
			viewHolder = new ViewHolder();
			viewHolder.chb_car = (CheckBox) convertView.findViewById(R.id.chb_car);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final int tempposition = position;
		
		viewHolder.chb_car.setText(list.get(position));
		// The new listener is attached before setChecked. Otherwise a recycled view's old listener
		// would fire and write into the position that view showed before. With this order,
		// setChecked writes the same value back to the current position.
		viewHolder.chb_car.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (buttonView.isChecked()) {
					state.put(tempposition, true);					
				}else {
					state.put(tempposition, false);
				}
			}
		});
		// Every position has an entry from the constructor, so unboxing here never meets a missing
		// key.
		viewHolder.chb_car.setChecked(state.get(tempposition));
		
		return convertView;
	}
	
	static class ViewHolder{
		private CheckBox chb_car;
	}

}
