/*
 * Search filter dialog pinned near the top of the screen, with radio buttons for sex and for how
 * recent an order must be. buildQuery turns the checked buttons into a JSON query. getInstance
 * keeps one cached dialog per context object instead of building a new one each time. Callers
 * attach click handlers with setClickListeners once the view exists. saveTabStates and
 * restoreTabStates copy the checked states through a static map, so the states survive even when
 * the cached dialog is replaced.
 */
package com.jalvotia.carpoolingapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.FragmentBottomTabPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * @Description 拼车搜索过滤
 */
public class TabFilterDialog extends Dialog {
	
	/**
	 * A shared dialog: getInstance ignores title while called with the same context.
	 */
	private static TabFilterDialog instance = null;
	private String title;
	private Context context;
	/**
	 * Static, so the saved states outlive the cached dialog; the keys are the tab_ names written
	 * by saveTabStates.
	 */
	private static HashMap<String, Boolean> tabStates = new HashMap<String, Boolean>();
	public static boolean enabled = true;
	//标签按键对象
	private RadioButton allButton;
	private RadioButton boyButton;
	private RadioButton girlButton;
	private RadioButton oneDayButton;
	private RadioButton threeDayButton;
	private RadioButton oneHourButton;
	private RadioButton quarterButton;
	
	private TabFilterDialog(Context context, String title) {
		super(context, R.style.Theme_NoTitle_Dialog);
		this.title = title;
		this.context = context;
	}
	
	/**
	 * Synchronized so two callers cannot both see an empty cache and build two dialogs.
	 */
	public static synchronized TabFilterDialog getInstance(Context context, String title){
		// Reuse depends on the context being the same object; a different context replaces the
		// cached dialog, and the old one is no longer returned.
		if(instance == null || instance.context != context){
			instance = new TabFilterDialog(context, title);
		}
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_index_filter);
		//初始化标签按键对象
		allButton = (RadioButton) findViewById(R.id.rb_all);
		boyButton = (RadioButton) findViewById(R.id.rb_boy);
		girlButton = (RadioButton) findViewById(R.id.rb_girl);
		quarterButton = (RadioButton) findViewById(R.id.rb_quarter);
		oneHourButton = (RadioButton) findViewById(R.id.rb_one_hour);
		oneDayButton = (RadioButton) findViewById(R.id.rb_one_day);
		threeDayButton = (RadioButton) findViewById(R.id.rb_three_day);
		
		TextView textview_title = (TextView)findViewById(R.id.tv_profile_title);
		textview_title.setText(title);
		
		Window window = getWindow();  
        window.setWindowAnimations(R.style.AnimInfo);
        WindowManager.LayoutParams param = window.getAttributes();
        // The window is placed 70 pixels below the top edge and is 10 pixels narrower than the
        // screen; unlike SexFilterDialog, no sex button is preselected here.
        param.x = 0;
        param.y = 70;
        param.width = FragmentBottomTabPager.screenWidth - 10;
        param.gravity = Gravity.TOP;
        window.setAttributes(param);
	}
	
	/**
	 * 设置标签组的点击事件
	 */
	public void setClickListeners(View.OnClickListener listener, int... ids){
		// Needs the content view from onCreate, and every id must exist in dialog_index_filter.
		if(ids == null || ids.length <= 0){
			return;
		}
		for(int id : ids){
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	/**
	 * 构造请求json
	 */
	public String buildQuery(String dateField){
		JSONObject conditions   = new JSONObject();
		// 根据选项卡标签构造性别查询条件
		if(boyButton.isChecked()){
			conditions.put("sex=", 1);
		}else if(girlButton.isChecked()){
			conditions.put("sex=", 0);
		}
		// 构造时间查询，订单时间在指定时间之后即为查询条件
		Calendar now = Calendar.getInstance();
		// If none of the four time buttons is checked, the current moment itself becomes the lower
		// bound.
		if(quarterButton.isChecked()){
			//标签中点击的是5分钟
			now.add(Calendar.MINUTE, -5);
		}else if(oneHourButton.isChecked()){
			//标签中点击的是15分钟
			now.add(Calendar.MINUTE, -15);
		}else if(oneDayButton.isChecked()){
			//标签中点击的是1小时
			now.add(Calendar.HOUR_OF_DAY, -1);
		}else if(threeDayButton.isChecked()){
			//标签中点击的是24小时
			now.add(Calendar.DATE, -1);
		}
		// For example, at 14:30:00 with the one-hour button checked, the 15-minute offset gives
		// 14:15:00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		String earliestOrderTime = sdf.format(now.getTime());
		// A null dateField filters on time; any non-null value, whatever its text, filters on
		// modificationDate.
		if(dateField == null){
			// The timestamp is wrapped in single quotes inside the JSON string, so the receiver
			// gets it ready quoted.
			conditions.put("time>=", "'" + earliestOrderTime + "'");
		}else{
			conditions.put("modificationDate>=", "'" + earliestOrderTime + "'");
		}
		// Each key carries its comparison operator, for example sex= and time>=.
		return conditions.toJSONString();
	}
	
	/**
	 * 保存标签项选中状态
	 */
	public void saveTabStates(){
		// Reads the buttons bound in onCreate, so the dialog must have been created first.
		tabStates.put("tab_all", allButton.isChecked());
		tabStates.put("tab_boy", boyButton.isChecked());
		tabStates.put("tab_girl",girlButton.isChecked());
		tabStates.put("tab_one_day", oneDayButton.isChecked());
		tabStates.put("tab_three_day", threeDayButton.isChecked());
		tabStates.put("tab_one_hour", oneHourButton.isChecked());
		tabStates.put("tab_quarter", quarterButton.isChecked());
	}
	
	/**
	 * 恢复标签项的选中状态
	 */
	public void restoreTabStates(){
		// Expects saveTabStates to have stored all seven keys first, because each value is unboxed
		// into setChecked.
		allButton.setChecked(tabStates.get("tab_all"));
		boyButton.setChecked(tabStates.get("tab_boy"));
		girlButton.setChecked(tabStates.get("tab_girl"));
		oneDayButton.setChecked(tabStates.get("tab_one_day"));
		threeDayButton.setChecked(tabStates.get("tab_three_day"));
		oneHourButton.setChecked(tabStates.get("tab_one_hour"));
		quarterButton.setChecked(tabStates.get("tab_quarter"));
	}
}
