/*
 * Lets the user pick a hometown from a province wheel and a city wheel, then sends the choice to
 * the server. onCreate reads the saved hometown from preferences and splits it into a province and
 * a city. It loads every province from the local region database and preselects the saved one.
 * loadCities fills the city wheel for a province id, and the wheel listener objects get this
 * activity and the city wheel so they can call it again. Confirm turns cityName and provinceName
 * into one string with buildHometown and posts it.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.net.ServerApi;

import kankan.wheel.widget.WheelView;

public class ProvinceAndCitySelecterActivity extends Activity implements View.OnClickListener 
{
	private Button cancelButton;
	private Button confirmButton;
	
	/**
	 * Province names keyed by their database _id; the province wheel adapter gets this activity
	 * and reads from it.
	 */
	Map<Integer, String> provinceNames = new HashMap<Integer, String>();
	
	boolean cityChanged = false;
	
	/**
	 * Starts at 1 and is replaced by the id of the province whose name equals savedProvince, so it
	 * decides both the first city query and the wheel position.
	 */
	private int provinceId = 1;
	private String selectedProvince = "北京市";
	
	/**
	 * Position of savedCity in the last city list loaded; it is only used while savedCity is still
	 * set.
	 */
	private int cityIndex = 1;
	
	private UserDao2 regionDb;
	
	String[] cities;
	String cityName;
	String provinceName;
	
	TextView titleView;
	
	private MyApplication app;
	
	// 已保存的家乡, 格式为 "省,市" 或单个名称
	private String savedHometown;
	/**
	 * Parsed from savedHometown; savedCity is cleared after the first loadCities, so later
	 * province changes do not try to restore it.
	 */
	private String savedProvince;
	private String savedCity;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_layout_wheel_city);
		
		app = MyApplication.getInstance();
		
		cancelButton = (Button) findViewById(R.id.cancel_button);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		titleView = (TextView) findViewById(R.id.title);
		
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		savedHometown = app.prefs.getString("hometown", null);
		if (savedHometown != null)
		{
			// "P,C" gives province P and city C, while a single name "X" gives X for both, which
			// is the inverse of buildHometown's equal-name case.
			savedProvince = savedHometown.contains(",") ? savedHometown.split(",")[0] : savedHometown;
			savedCity = savedHometown.contains(",") ? savedHometown.split(",")[1] : savedHometown;
		}
		
		fitWindowToScreen();
		
		regionDb = UserDao2.getInstance(this);

		// 查询省级地区 数据
		Cursor provinces = regionDb.query("province", new String[] { "_id", "p_name" }, null, null, null, null, null, null);
	
		// 加载所有省份名称
		while (provinces.moveToNext())
		{
			int provinceId = provinces.getInt(provinces.getColumnIndex("_id"));
			String provinceName = provinces.getString(provinces.getColumnIndex("p_name"));
			
			if (provinceName.equals(savedProvince))
			{
				this.provinceId = provinceId;
				this.selectedProvince = provinceName;
			}
			
			provinceNames.put(provinceId, provinceName);
		}
		
		final WheelView province = (WheelView) findViewById(R.id.province);
		
		province.setDrawShadows(true);
		province.setVisibleItems(8);
		province.setViewAdapter(new CityWheelAdapter(this, this));
		province.setWheelBackground(R.drawable.aa);
		province.setWheelForeground(R.drawable.bb);
		
		provinces.close();
		
		final WheelView cityView = (WheelView) findViewById(R.id.city);
		
		cityView.setVisibleItems(8);
		cityView.setDrawShadows(true);
	
		cityView.setWheelBackground(R.drawable.aa);
		cityView.setWheelForeground(R.drawable.bb);
		
		// 加载所选省份的城市数据
		loadCities(cityView, provinceId);
		
		cityView.a(new CityWheelScrollListener(this, cityView));
		
		province.a(new ProvinceWheelChangedListener(this, cityView));
		province.a(new ProvinceWheelScrollListener(this, cityView, province));
		
		// The wheel is zero-based, so the id is used as a position minus one (id 5 selects item
		// 4); ids of 0 or below fall back to item 0.
		province.setCurrentItem(provinceId > 0 ? provinceId - 1 : 0);
		// Seeded here so that confirming without touching the province wheel still sends a
		// province.
		provinceName = selectedProvince;
		
	}
	
	/**
	 * Queries the city rows for provinceId in cursor order, rebuilds the cities array and the
	 * wheel adapter, and sets cityName to the selected entry.
	 */
	final void loadCities(final WheelView cityView, final int provinceId)
	{
		Cursor cities = regionDb.query("city", new String[]{"province_id", "c_name"}, "province_id=?", new String[]{provinceId + ""}, null, null, null, null);
		List<String> cityList = new ArrayList<String>();
		int i = 0;
		
		while (cities.moveToNext())
		{
			String cName = cities.getString(cities.getColumnIndex("c_name"));
			cityList.add(cName);
			// Records the index of the saved city so the wheel opens on it rather than on the
			// middle entry.
			if (cName != null && cName.equals(savedCity))
				this.cityIndex = i;
			i++;
		}
		
		this.cities = cityList.toArray(new String[cityList.size()]);
		
		cities.close();
		
		// A wheel becomes cyclic only when there are at least as many cities as visible rows; with
		// 8 visible rows, 7 cities stay non-cyclic.
		if (this.cities.length >= cityView.getVisibleItems())
			cityView.setCyclic(true);
		else
			cityView.setCyclic(false);
		
		kankan.wheel.widget.a.c<String> adapter = new kankan.wheel.widget.a.c<String>(this, this.cities);
		adapter.b(16);
		cityView.setViewAdapter(adapter);
		// Without a saved city the middle entry is chosen, e.g. 7 cities give index 7/2 = 3.
		cityView.setCurrentItem(savedCity != null ? cityIndex : this.cities.length / 2);
		
		this.cityName = savedCity != null ? savedCity : this.cities[this.cities.length / 2];
		
		// Clearing savedCity makes the restore happen only on the first load.
		savedCity = null;
	}
	
	private void fitWindowToScreen()
	{
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams w = getWindow().getAttributes();    // 获取对话框当前的参数值
		w.width = display.getWidth(); // 宽度设置为屏幕
		getWindow().setAttributes(w);     // 设置生效
	}

	/**
	 * Equal names give that single name, different names give "province,city" (province A and city
	 * B give "A,B"), and a missing city falls back to the province name or null.
	 */
	final String buildHometown()
	{
		String hometown = null;
		
		if (cityName != null && provinceName != null)
			hometown = cityName.equals(provinceName) ? cityName : provinceName + "," + cityName;
		else
		{
			if (cityName != null)
			{
				String city = cityName;
			}
			hometown = provinceName != null ? provinceName : null;
		}
		return hometown;
	}
	
	@Override
	public void onClick(View view)
	{
		switch( view.getId() )
		{
			case R.id.confirm_button:
				saveHometown(buildHometown());
				finish();
				break;
			case R.id.cancel_button:
				finish();
				break;
		}
	}

	private void saveHometown(final String hometown)
	{
		String tel = MyApplication.getInstance().prefs.getString("usertel", ""); 
		
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("hometown", hometown); 
		// The response handler gets the hometown string that was sent.
		ServerApi.post("/UpdateUserSingleProperty", params, new HometownSaveResponseHandler(this, hometown));
	}
}
