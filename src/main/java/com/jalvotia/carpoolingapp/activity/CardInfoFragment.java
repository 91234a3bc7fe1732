/*
 * Shows the user's car brand, colour and plate, fetched from /GetCarByMasterId on every onResume,
 * or shows a hint layout when the server returns an empty array. The progress dialog shown in
 * onCreate is dismissed on each response path. The server sends brand and colour as indexes and
 * the plate as two two-digit indexes plus a tail, and initViewfromServer maps these into the
 * pinyin-sorted brand list and the colors, district and citys string arrays. Add and modify open
 * CardInfoActivity, and certify opens CertifyActivity.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.HaocheBean;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;
import com.jalvotia.carpoolingapp.util.PinyinUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;

public class CardInfoFragment extends Fragment implements View.OnClickListener {
	RelativeLayout layout_main;
	RelativeLayout layout_hint;
	SharedPreferences spPreferences;
	SharedPreferences.Editor editor;

	private Button btn_add;
	private TextView tv_certify;
	private TextView tv_modify;
	private TextView tv_num;
	private TextView tv_brand;
	private TextView tv_color;
	private List<String> branddata = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spPreferences = MyApplication.getApplication().sPreferences;
		editor = spPreferences.edit();
		// Shown once per fragment creation; later onResume requests run without a new dialog.
		CommonUtil.showProgressDialog(getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.carinfo_fragment,
				container, false);
		initView(parentView);

		return parentView;
	}

	private void initView(View view) {
		layout_hint = (RelativeLayout) view.findViewById(R.id.layout_hint);
		layout_main = (RelativeLayout) view.findViewById(R.id.layout_main);
		btn_add = (Button) view.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		tv_certify = (TextView) view.findViewById(R.id.tv_certify);
		tv_modify = (TextView) view.findViewById(R.id.tv_modify);
		tv_modify.setOnClickListener(this);
		tv_certify.setOnClickListener(this);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_color = (TextView) view.findViewById(R.id.tv_color);
		tv_brand = (TextView) view.findViewById(R.id.tv_brand);
		// Arrays.asList is backed by HaocheBean.carArray, so sorting reorders that array itself,
		// and server brand indexes refer to this sorted order.
		branddata = Arrays.asList(HaocheBean.carArray);
		Collections.sort(branddata, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				// If PinyinUtil throws, the pair compares as equal (0).
				try {
					// These two names get fixed spellings before pinyin conversion, so their sort
					// keys do not depend on which reading of 长 PinyinUtil picks.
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
					return PinyinUtil.getPinyin(lhs).toUpperCase()
							.compareTo(PinyinUtil.getPinyin(rhs).toUpperCase());
				} catch (Exception e) {
				}
				return 0;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tv_modify falls through, so it opens CardInfoActivity just like btn_add.
		case R.id.tv_modify:
		case R.id.btn_add:
			Intent intent = new Intent(getActivity(), CardInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_certify:
			Intent intent2 = new Intent(getActivity(), CertifyActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	// 根据用户id获取车辆信息
	public void GetCarByMasterId() {
		RequestParams params = new RequestParams();
		// Sends the stored "usertel" as the id, or an empty string if none is stored.
		params.put("id", spPreferences.getString("usertel", ""));
		ServerApi.post("/GetCarByMasterId", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (responseBody != null) {
							Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++"
									+ new String(responseBody));
						}
						CommonUtil.dismissProgressDialog();
						Toast.makeText(getActivity(), "获取失败!请检查网络连接",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++"
									+ new String(responseBody));
							CommonUtil.dismissProgressDialog();
							// Only the first array element is used.
							JSONArray jsonarray = JSONArray.parseArray(new String(
									responseBody));

							if (jsonarray.size() > 0) {
								JSONObject json = jsonarray.getJSONObject(0);
								String carbrand = null;
								String carcolor = null;
								String carnum = null;
								// Absent keys stay null, and initViewfromServer skips those
								// fields.
								if (json.containsKey("car_brand")) {
									carbrand = json.getString("car_brand");
								}
								if (json.containsKey("car_color")) {
									carcolor = json.getString("car_color");
								}
								if (json.containsKey("car_num")) {
									carnum = json.getString("car_num");
								}
								initViewfromServer(carbrand, carcolor, carnum);
							} else {
								layout_main.setVisibility(View.GONE);
								layout_hint.setVisibility(View.VISIBLE);
							}
						} else {
							CommonUtil.dismissProgressDialog();
							CommonUtil.showToast(getActivity(), "获取失败！");
						}
					}
				});
	}

	// 获取到信息后根据信息填充界面
	protected void initViewfromServer(String carbrand2, String carcolor2,
			String carnum) {
		if (carbrand2 != null && carbrand2.trim().length() > 0) {
			// The brand string is parsed as an index; "3" selects the fourth brand in sorted
			// order, and non-numeric or out-of-range values throw.
			tv_brand.setText(branddata.get(Integer.valueOf(carbrand2)));
		}
		if (carcolor2 != null && carcolor2.trim().length() > 0) {
			tv_color.setText(MyApplication.getApplication().getResources().getStringArray(R.array.colors)[Integer
					.valueOf(carcolor2)]);
		}
		// For example "0105A123" gives district[1], then citys[5], then "A123". The length test
		// uses the trimmed value, but the substrings use the untrimmed one.
		if (carnum != null && carnum.trim().length() > 5) {
			String district2 = MyApplication.getApplication().getResources().getStringArray(R.array.district)[Integer
					.valueOf(carnum.substring(0, 2))];
			String citys2 = MyApplication.getApplication().getResources().getStringArray(R.array.citys)[Integer
					.valueOf(carnum.substring(2, 4))];
			tv_num.setText(district2 + citys2 + carnum.substring(4));
		}
		// The main layout is shown even when every field was null or empty.
		layout_main.setVisibility(View.VISIBLE);
		layout_hint.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on each resume refreshes the view after returning from CardInfoActivity.
		GetCarByMasterId();
	}

}
