/*
 * Shows the signed-in user's car on the user center screen and opens the car-info and
 * certification screens. Each onResume posts the stored "usertel" to GetCarByMasterId.
 * CarInfoFetchHandler reads the reply and either calls showCarInfo or toggles the two layouts
 * itself. showCarInfo indexes into the brand list sorted in bindViews, so both depend on that
 * sorted order.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.CarBrandData;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserCenterFragment extends Fragment implements View.OnClickListener {

	/**
	 * Brand names in pinyin order. The server's car_brand value is an index into this list.
	 */
	private List<String> cities = null;
	private TextView certifyText;
	private Button cardButton;
	private TextView cardText;
	RelativeLayout noCarLayout,carLayout;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private TextView plateText,brandText,colorText;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = MyApplication.getInstance().prefs;
		prefsEditor = prefs.edit();
		// The dialog opened here is closed by CarInfoFetchHandler. onCreate runs once, while each
		// onResume sends a new request.
		CommonUtil.showProgressDialog(getActivity(), null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_user_center, container, false);
		bindViews(rootView);
		return rootView;
	}
	
	private void bindViews(View rootView){
		noCarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_nocar);
		carLayout = (RelativeLayout) rootView.findViewById(R.id.add_infos);
		cardButton = (Button) rootView.findViewById(R.id.cardbutton);
		cardButton.setOnClickListener(this);
		certifyText = (TextView) rootView.findViewById(R.id.certify);
		cardText = (TextView) rootView
				.findViewById(R.id.addInfo);
		cardText.setOnClickListener(this);
		certifyText.setOnClickListener(this);
		plateText = (TextView) rootView.findViewById(R.id.plate_txt);
		colorText = (TextView) rootView.findViewById(R.id.car_color_txt);
		brandText = (TextView) rootView.findViewById(R.id.car_brand_txt);
		// Arrays.asList is a view over CarBrandData.brands, so the sort below reorders that shared
		// array itself.
		cities = Arrays.asList(CarBrandData.brands);
		Collections.sort(cities, new CityCodeComparator(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cardbutton:
		case R.id.addInfo:
			startActivity(new Intent(getActivity(), CardInfoActivity.class));
			break;
		case R.id.certify:
			startActivity(new Intent(getActivity(), CertifyActivity.class));
			break;
		default:
			break;
		}
	}
	
	public void loadCarInfo(){
		RequestParams params = new RequestParams();
		String userString = prefs.getString("usertel", "");
		params.put("id", userString);
		ServerApi.post("/GetCarByMasterId", params, new CarInfoFetchHandler(this));
	}
	
	/**
	 * Each value is a decimal index. brand indexes the sorted brand list and color indexes
	 * new_friends_car_color. The plate's first two characters index plate_arrays_city and the next
	 * two index plate_arrays_train, and the rest is appended as is. For example, "0312AB34" picks
	 * city entry 3 and train entry 12 and ends in "AB34".
	 */
	protected void showCarInfo(String brand, String color, String number) {
		if (brand != null && brand.trim().length() > 0) {
			brandText.setText(cities.get(Integer
					.valueOf(brand)));
		}
		if (color != null && color.trim().length() > 0) {
			colorText.setText(MyApplication
					.getInstance()
					.getResources()
					.getStringArray(R.array.new_friends_car_color)[Integer
					.valueOf(color)]);
		}
		// The plate needs more than five characters after trimming, so both two-digit prefixes and
		// a suffix exist. A null or shorter value keeps the old text.
		if (number != null && number.trim().length() > 5) {
			String city = MyApplication
					.getInstance()
					.getResources()
					.getStringArray(
							R.array.plate_arrays_city)[Integer
					.valueOf(number.substring(0, 2))];
			String train = MyApplication
					.getInstance()
					.getResources()
					.getStringArray(
							R.array.plate_arrays_train)[Integer
					.valueOf(number.substring(2, 4))];
			plateText.setText(city + train
					+ number.substring(4));
		}
		// The car layout is shown even when every value was skipped.
		carLayout.setVisibility(View.VISIBLE);
		noCarLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadCarInfo();
	}

}
