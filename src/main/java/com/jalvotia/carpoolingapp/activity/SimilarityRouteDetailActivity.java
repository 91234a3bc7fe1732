/*
 * Shows one shared route passed as a JSON string in the "route" extra: the driver's nickname and
 * avatar, departure time, free seats, remark, and a row per waypoint for comma-separated paths.
 * onCreate looks up views, then binds listeners, then fills them, so every view exists before use.
 * The issuer's phone number read from the JSON is kept in a field. The click handler reuses it
 * both to mask it in the call-confirmation dialog and to open that user's profile.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.view.RoundImageView;
import com.jalvotia.carpoolingapp.view.SwipeDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SimilarityRouteDetailActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private ImageButton backButton,callButton,chatButton;
	private TextView departTimeView, seatsView, payView;
	private LinearLayout routeContainer;
	private EditText remarkEdit;
	private RoundImageView avatarView;
	private TextView nameView;
	
	/**
	 * Set in fillRoute from the "issuertel" key. It stays null if that key is missing.
	 */
	String issuerTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_similarity_route_detail);
		bindViews();
		bindListeners();
		fillRoute();
	}

	private void bindViews() {
		titleView = (TextView) this.findViewById(R.id.title);
		backButton = (ImageButton) this.findViewById(R.id.backBtn);
		departTimeView = (TextView) this.findViewById(R.id.departTime);
		seatsView = (TextView) this.findViewById(R.id.emptyPlace);
		payView = (TextView) this.findViewById(R.id.payMoney);
		routeContainer = (LinearLayout) this.findViewById(R.id.routes_container);
		remarkEdit = (EditText) this.findViewById(R.id.remark);
		nameView = (TextView) this.findViewById(R.id.userName);
		avatarView = (RoundImageView) this.findViewById(R.id.head_img);
		callButton = (ImageButton) this.findViewById(R.id.callDriver);
		chatButton = (ImageButton) this.findViewById(R.id.chatWithDriver);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		nameView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}
	
	private void fillRoute(){
		String routeInfo = this.getIntent().getStringExtra("route");
		// The extra must hold a JSON object string; the cast to JSONObject depends on it.
		JSONObject jsonRouteInfo = (JSONObject) JSON.parse(routeInfo);
		
		nameView.setText(jsonRouteInfo.getString("nickname"));
		jsonRouteInfo.getString("routename");
		String departtime = jsonRouteInfo.getString("departtime");
		issuerTel = jsonRouteInfo.getString("issuertel");
		String content_route = jsonRouteInfo.getString("pathpoint");
		String remark = jsonRouteInfo.getString("remark");
		String pay_aa = jsonRouteInfo.getString("pay_aa");
		jsonRouteInfo.getString("mode");
		String seats = jsonRouteInfo.getString("empty");
		
		// The avatar URL is fileUrl of the image prefix, then the issuer's number as a folder,
		// then the shared avatar file name.
		ImageLoader.getInstance().displayImage(ServerApi.fileUrl("/PyImage/img/")+issuerTel+"/"+ServerApi.avatarFileName, avatarView);
		// departtime must be a decimal millisecond timestamp, or parseLong throws
		// NumberFormatException. It is shown as month-day hour:minute in the device's time zone.
		long departTime = Long.parseLong(departtime);
		departTimeView.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(departTime)));
		// A missing seat count displays as 1.
		seatsView.setText(seats==null? "1人":seats+"人");
		remarkEdit.setText(remark);
		// pay_aa is stored as the view's tag, not shown as text.
		payView.setTag(pay_aa);
		// Only a pathpoint containing a comma produces rows, so a single name adds none. For
		// "A,B,C" the rows get the start, waypoint and end icons in turn. With two points the
		// second is the last and gets the end icon.
		if(content_route.contains(",")){ //自定义路线，途径点以逗号分隔
			String[] routeArr = content_route.split(",");
			for (int i = 0; i < routeArr.length; i++) {
				View routeView = getLayoutInflater().inflate(R.layout.route_point, null);
				ImageView iconView = (ImageView) routeView.findViewById(R.id.icon);
				// This local shadows the nameView field and is the row's label, not the issuer
				// name.
				TextView nameView = (TextView) routeView.findViewById(R.id.routePoint);
				ImageButton deleteBtn = (ImageButton) routeView.findViewById(R.id.deletePlace);
				deleteBtn.setVisibility(View.GONE);
				nameView.setText(routeArr[i]);
				if(i==0) iconView.setImageResource(R.drawable.route_from);
				else if(i==routeArr.length-1) iconView.setImageResource(R.drawable.route_to);
				else iconView.setImageResource(R.drawable.route_way);
				routeContainer.addView(routeView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.callDriver:
			final SwipeDialog dialog = new SwipeDialog(SimilarityRouteDetailActivity.this, R.layout.activity_confirm_dialog, "拨打电话");
			dialog.show();
			TextView txtview = (TextView) dialog.getWindow().findViewById(R.id.textView_var);
			// Masks the number to its first three and last four characters. For an
			// eleven-character number, characters 4 to 7 become asterisks. A value shorter than
			// four characters makes substring throw.
			txtview.setText("确定要拨打电话到"+ issuerTel.substring(0, 3) + "****" + issuerTel.substring(issuerTel.length()-4) +"吗?");
			dialog.setClickListeners(new CallDialogClickListener2(this, dialog),R.id.sure_phone, R.id.cancel_btn);
			break;
		case R.id.head_img:
		case R.id.userName:
			Intent intent = new Intent(SimilarityRouteDetailActivity.this, UserDetailInfoActivity.class);
			intent.putExtra("tel", issuerTel);
			startActivity(intent);
			break;
		}
		
	}

}
