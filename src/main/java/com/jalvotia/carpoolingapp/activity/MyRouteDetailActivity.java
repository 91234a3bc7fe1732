/*
 * Shows one of the user's own routes, taken from a serialized PyRoute in the launching intent, and
 * offers a confirmation dialog for route deletion. onCreate registers the activity in
 * MyApplication.activities, then finds the views, attaches click handling and fills the fields, in
 * that order, because fillData writes into views that initViews looked up. The route id is kept in
 * routeId. The title-right button opens a SwipeDialog whose cancel and OK buttons go to
 * RouteDetailClickListener.
 */
package com.jalvotia.carpoolingapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PyRoute;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.view.SwipeDialog;

import java.text.SimpleDateFormat;

public class MyRouteDetailActivity extends Activity implements
		android.view.View.OnClickListener {

	private TextView titleView;
	private ImageButton backButton;
	private ImageButton deleteButton;

	private TextView departTimeView;
	private TextView seatsView;
	private TextView tagView;
	private LinearLayout pathContainer;
	private EditText remarkEdit;

	/**
	 * Id of the displayed route, copied from the passed PyRoute in fillData.
	 */
	int routeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_route_detail);
		MyApplication.activities.add(this);
		initViews();
		bindListeners();
		fillData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.ib_return);
		deleteButton = (ImageButton) findViewById(R.id.ib_title_right);

		departTimeView = (TextView) findViewById(R.id.txt_time);
		seatsView = (TextView) findViewById(R.id.txt_residualcapacity);
		tagView = (TextView) findViewById(R.id.txt_selectedtags);
		pathContainer = (LinearLayout) findViewById(R.id.ll_route);
		remarkEdit = (EditText) findViewById(R.id.et_remark);

		titleView.setText("路线详情");
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	private void fillData() {
		// The intent must carry a "params" bundle holding a serializable "route"; if either is
		// absent the following calls fail with a null reference.
		Bundle arg = getIntent().getBundleExtra("params");
		PyRoute route = (PyRoute) arg.getSerializable("route");
		this.routeId = route.getId();
		// The year is dropped, so a departure on 5 March at 08:30 shows as "03-05 08:30".
		SimpleDateFormat dft = new SimpleDateFormat("MM-dd HH:mm");
		departTimeView.setText(dft.format(route.getDeparttime()));

		if (seatsView == null) {
			seatsView.setText("3人");
		} else {
			// Free seat count with the person suffix, e.g. 2 becomes "2人".
			seatsView.setText(route.getEmpty() + "人");
		}
		remarkEdit.setText(route.getRemark());
		tagView.setTag(tagView);
		String pathString = route.getPathpoint();

		// Path points arrive as one comma-separated string; rows are built only when a comma is
		// present, so a single point with no comma adds no rows.
		if (pathString.contains(",")) {
			String[] paths = pathString.split(",");
			// Each point becomes one inflated row: the first gets the spot icon, the last
			// find_location and any middle one icon_location. For "A,B,C", A gets spot, B
			// icon_location and C find_location. String.split drops trailing empty strings, so
			// "A," yields one row with the spot icon.
			for (int i = 0; i < paths.length; i++) {
				View view = this.getLayoutInflater().inflate(
						R.layout.route_info_list_view, null);
				ImageView img = (ImageView) view
						.findViewById(R.id.img_routepoint);
				TextView txt = (TextView) view
						.findViewById(R.id.txt_routepointname);
				ImageButton btn = (ImageButton) view
						.findViewById(R.id.ib_routeoperate);
				// The per-point operation button is hidden, leaving the path display-only here.
				btn.setVisibility(View.GONE);

				txt.setText(paths[i]);
				if (i == 0) {
					img.setImageResource(R.drawable.spot);
				} else if (i == paths.length - 1) {
					img.setImageResource(R.drawable.find_location);
				} else {
					img.setImageResource(R.drawable.icon_location);
				}
				pathContainer.addView(view);
			}
		}
	}

	/**
	 * The id is appended as a query parameter, so id 12 requests "/RouteManager?id=12"; the reply
	 * goes to RouteDeleteResponseHandler bound to this activity.
	 */
	final void loadRoute(int id) {
		ServerApi.getNoParams("/RouteManager?id=" + id,
				new RouteDeleteResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_return:
			this.finish();
			break;
		case R.id.ib_title_right:
			// RouteDetailClickListener receives both this activity and the dialog, and handles the
			// dialog's cancel and OK button ids.
			SwipeDialog warnDialog = new SwipeDialog(
					MyRouteDetailActivity.this, R.layout.dialog_warn,
					"路线删除");
			warnDialog.show();
			warnDialog.setClickListeners(
					new RouteDetailClickListener(this, warnDialog),
					R.id.btn_dialog_cancel, R.id.btn_dialog_ok);
			break;
		default:
			break;
		}
	}

}
