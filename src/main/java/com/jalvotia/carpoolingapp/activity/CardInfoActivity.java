/*
 * Form for entering the user's car: brand, colour, a two-part plate prefix chosen from spinners,
 * and a five-character plate remainder. On create it shows a progress dialog, builds the views
 * with a sorted brand list, and asks the server for the car stored under the current phone.
 * fillCarInfo presets the widgets from the stored values. Submitting checks the remainder length
 * and then posts spinner positions plus an encoded plate string. Back always opens
 * FragmentBottomTabPager and finishes this screen.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.CarBrandData;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CardInfoActivity extends Activity implements View.OnClickListener {

	private EditText plateNumberInput;
	private Spinner brandSpinner;
	private ArrayAdapter<String> brandAdapter = null;
	private List<String> brandNames = null;
	private Spinner plateFirstSpinner;
	private Spinner plateSecondSpinner;
	private Spinner colorSpinner;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_input);
		prefs = MyApplication.getInstance().prefs;
		prefsEditor = prefs.edit();
		CommonUtil.showProgressDialog(this, null);
		initViews();
		loadCar();
		MyApplication.activities.add(this);
	}

	private void initViews() {
		plateNumberInput = (EditText) findViewById(R.id.plate_input);
		((TextView) findViewById(R.id.back))
				.setOnClickListener(new BackClickListener(CardInfoActivity.this));
		plateSecondSpinner = (Spinner) findViewById(R.id.plate_second_spinner);
		plateFirstSpinner = (Spinner) findViewById(R.id.plate_first_spinner);
		colorSpinner = (Spinner) findViewById(R.id.color_spinner);
		brandSpinner = (Spinner) findViewById(R.id.brand_spinner);
		// Arrays.asList is backed by the array, so the sort below reorders CarBrandData.brands
		// itself. The sorted order also decides which index is sent as car_brand.
		brandNames = Arrays.asList(CarBrandData.brands);
		Collections.sort(brandNames, new CityNameComparator(CardInfoActivity.this));
		brandAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				brandNames);
		brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		brandSpinner.setAdapter(brandAdapter);
		((Button) findViewById(R.id.submit)).setOnClickListener(CardInfoActivity.this);
		((Button) findViewById(R.id.back_button)).setOnClickListener(CardInfoActivity.this);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent = null;
		switch (id) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.submit:
			String plateRest = plateNumberInput.getText().toString().trim();
			// Only a remainder of exactly five characters after trimming is submitted; any other
			// length shows a toast and sends nothing.
			if (plateRest.length() == 5) {
				submitCar();
			} else {
				Toast.makeText(this, "请正确输入车牌号！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.set_right:
			intent = new Intent(CardInfoActivity.this, SetCertifyPwdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void submitCar() {
		RequestParams params = new RequestParams();
		params.put("car_master_tel", prefs.getString("usertel", ""));
		// Colour is sent as the spinner position, not as text.
		params.put("car_color", colorSpinner.getSelectedItemPosition());
		int num = plateFirstSpinner.getSelectedItemPosition();
		int num2 = plateSecondSpinner.getSelectedItemPosition();
		// Each prefix spinner index is zero-padded to two digits and joined with the remainder.
		// For example, positions 3 and 12 with input "AB123" give "0312AB123".
		params.put("car_num", (num < 10 ? "0" + num : num + "") + (num2 < 10 ? "0" + num2 : num2 + "") 
				+ plateNumberInput.getText().toString().trim());
		// The brand is sent as its position in the sorted list, so it only matches if the list is
		// sorted the same way when it is read back.
		params.put("car_brand", brandSpinner.getSelectedItemPosition());
		ServerApi.post("/PublishCar", params, new CardInfoResponseHandler(this));
	}

	public void loadCar() {
		RequestParams params = new RequestParams();
		params.put("id", prefs.getString("usertel", ""));
		ServerApi.post("/GetCarByMasterId", params, new CardInfoResponseHandler2(this));
	}

	/**
	 * Reverses submitCar's encoding. Brand and colour are position strings, and a null or blank
	 * value leaves that spinner unchanged. A plate longer than four characters is split into
	 * two-digit spinner indexes and the rest. For example, "0312AB123" selects positions 3 and 12
	 * and fills in "AB123".
	 */
	protected void fillCarInfo(String brand, String color, String plate) {
		if (brand != null && brand.trim().length() > 0) {
			brandSpinner.setSelection(Integer.valueOf(brand), true);
		}
		if (color != null && color.trim().length() > 0) {
			colorSpinner.setSelection(Integer.valueOf(color), true);
		}
		if (plate != null && plate.trim().length() > 4) {
			plateFirstSpinner.setSelection(Integer.valueOf(plate.substring(0, 2)), true);
			plateSecondSpinner.setSelection(Integer.valueOf(plate.substring(2, 4)), true);
			plateNumberInput.setText(plate.substring(4));
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not return to the previous screen; it always starts the tab pager and then
		// finishes this activity.
		Intent intent = new Intent(CardInfoActivity.this, FragmentBottomTabPager.class);
		startActivity(intent);
		this.finish();
	}
}
