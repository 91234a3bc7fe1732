/*
 * Renders route records held in a fastjson JSONArray, converting each element to a PyRoute on
 * every bind. Row 0 with a positive route flag gets a detailed layout with departure time, seats
 * and remark, plus edit and delete buttons in TO_MY_ROUTE_DETAIL mode. Every other row uses a
 * compact layout that is greyed out when the route flag is negative. The ITEM_LINKED_TO mode given
 * to the constructor decides which activity a row click opens. Deleting goes from a delete button
 * through showDeleteDialog to deleteRouteById, which removes the element from the shared array and
 * refreshes the list once the server answers "true".
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.AditRouteActivity;
import com.jalvotia.carpoolingapp.activity.MyRouteDetailActivity;
import com.jalvotia.carpoolingapp.activity.SimilarityRouteDetailActivity;
import com.jalvotia.carpoolingapp.bean.PyRoute;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.ToastUtil;
import com.jalvotia.carpoolingapp.view.PyDialog;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class MyRouteListAdapter extends BaseAdapter {
	/**
	 * Picks which screen a tapped row opens and whether the detail row shows edit and delete.
	 */
	public enum ITEM_LINKED_TO
	{
		TO_MY_ROUTE_DETAIL ,
		TO_WITH_USER_ICON_DETAIL
	};
	/**
	 * The compact row holder; defaultColors records the layout's original text colors at
	 * inflation, so a reused row can be restored after being greyed out.
	 */
	static class ViewHolder {
		TextView start;
		TextView end;
		TextView publishtime;
		TextView pay_aa;
		ColorStateList[] defaultColors;
	}
	/**
	 * Extends the compact holder, so an instanceof ViewHolder test is true for both holder types.
	 */
	static class ViewHolderForDetail extends ViewHolder{
		TextView depart_time;
		TextView edit_empty;
		TextView remark;
	}
	private Activity ac;
	private JSONArray jsonArray;
	private ITEM_LINKED_TO flag;
	public MyRouteListAdapter(Activity ac,
			JSONArray jsonArray, ITEM_LINKED_TO flag) {
		super();
		this.ac = ac;
		this.jsonArray = jsonArray;
		this.flag =flag;
	}

	@Override
	public int getCount() {
		// Expects a non-null array; there is no null check here.
		return jsonArray.size();
	}

	@Override
	public Object getItem(int position) {
		return jsonArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JSONObject obj = (JSONObject) jsonArray.get(position);
		// The whole JSON object is converted again on each getView call; obj is kept for the
		// raw-JSON navigation below.
		final PyRoute route = JSON.toJavaObject(obj, PyRoute.class);
		View view = convertView;
		// Only the first position can use the detail layout, and only when its route flag is above
		// zero.
		if (position==0&&route.getFlag()>0) {
			ViewHolderForDetail viewHolder = null;
			// This test matches any holder tag, since ViewHolderForDetail is a subclass, so the
			// detail row is inflated fresh whenever a recycled view has a tag.
			if(view==null||view.getTag() instanceof ViewHolder)	
			{
				view = LayoutInflater.from(ac).inflate(R.layout.unit_myroutelist_top, null);
				viewHolder = new ViewHolderForDetail();
				viewHolder.depart_time = (TextView) view
						.findViewById(R.id.depart_time);
				viewHolder.edit_empty = (TextView) view
						.findViewById(R.id.edit_empty);
				viewHolder.start = (TextView) view
						.findViewById(R.id.path_edit_start);
				viewHolder.end = (TextView) view
						.findViewById(R.id.path_edit_stop);
				viewHolder.pay_aa = (TextView) view
						.findViewById(R.id.pay_aa);
				viewHolder.remark = (TextView) view.findViewById(R.id.remark);
			} else{
				viewHolder = (ViewHolderForDetail) view.getTag();
			}
				// For example, a departure at 8:30 on March 5 formats as "03月05日 08:30".
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
				viewHolder.depart_time.setText(sdf.format(route.getDeparttime()));
				viewHolder.edit_empty.setText(route.getEmpty() + "人");
				viewHolder.remark.setText(route.getRemark()==null ? "无备注": route.getRemark());
				// pathpoint must hold at least two comma-separated parts; for "A,B", start is A
				// and end is B, and fewer parts throw ArrayIndexOutOfBoundsException.
				String[] str = route.getPathpoint().split(",");
				viewHolder.start.setText(str[0]);
				viewHolder.end.setText(str[1]);
				// The literal "电议" (price by phone) is shown as is; any other value is wrapped, so
				// "15" becomes "￥15元".
				viewHolder.pay_aa.setText("电议"
						.equals(route.getPay_aa()) ? route.getPay_aa() : "￥"
						+ route.getPay_aa() + "元");
				view.setTag(viewHolder);
			// This flag is the adapter's mode enum, not the route's own flag.
			if(ITEM_LINKED_TO.TO_MY_ROUTE_DETAIL.equals(flag)){
				view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDeleteDialog(route.getId(), position);

					}
				});
				// A final copy so the click listener can read the start and end text views.
				final ViewHolderForDetail detail=viewHolder;
				view.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ac,
								AditRouteActivity.class);
						// Only the first single digit in the seat string is passed on, so "3人"
						// gives 3 and "12" gives 1; if there is no digit, matcher.group throws
						// IllegalStateException.
						Pattern pattern = Pattern.compile("\\d");
						Matcher matcher = pattern.matcher(route.getEmpty());
						matcher.find();
						intent.putExtra("empty",
								Integer.parseInt(matcher.group(0)));
						intent.putExtra("pay_aa", route.getPay_aa());
						intent.putExtra("id", route.getId());
						// Start and end are read from the displayed text, which holds the first
						// two parts of pathpoint.
						intent.putExtra("from", detail.start.getText()
								.toString());
						intent.putExtra("to", detail.end.getText().toString());
						// Each position is sent as one "latitude,longitude" string.
						intent.putExtra("from_pos", route.getFrom_latitude()+","+route.getFrom_longitude());
						intent.putExtra("to_pos", route.getTo_latitude()+","+route.getTo_longitude());
						
						// The departure date and time are sent as two separately formatted
						// strings, keyed "YM" and "HM".
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
						intent.putExtra("YM", sdf1.format(route.getDeparttime()));
						SimpleDateFormat sdf2 = new SimpleDateFormat("HH时mm分");
						intent.putExtra("HM", sdf2.format(route.getDeparttime()));
						intent.putExtra("remark", route.getRemark());
						ac.startActivity(intent);
					}
				});
			}else{
				// In other modes the detail row hides both buttons; the view was inflated fresh
				// above, so no earlier listeners carry over.
				view.findViewById(R.id.edit).setVisibility(View.GONE);
				view.findViewById(R.id.delete).setVisibility(View.GONE);
			}
		} else {
			ViewHolder holder = null;
			// Compact rows are inflated again only when there is no view or the recycled view
			// carried the detail holder.
			if(view == null||view.getTag() instanceof ViewHolderForDetail)	{
				view = LayoutInflater.from(ac).inflate(
						R.layout.unit_my_route_list, null);
				holder = new ViewHolder();
				holder.start = (TextView) view
						.findViewById(R.id.route_start);
				holder.end = (TextView) view.findViewById(R.id.route_end);
				holder.publishtime = (TextView) view
						.findViewById(R.id.route_publish_time);
				holder.pay_aa = (TextView) view.findViewById(R.id.pay_aa);
				// Captured right after inflation, before any grey is applied, so these are the
				// layout's defaults.
				holder.defaultColors = new ColorStateList[] {
						holder.start.getTextColors(), holder.end.getTextColors(),
						holder.pay_aa.getTextColors(), holder.publishtime.getTextColors() };
			} else {
				holder = (ViewHolder) view.getTag();
			}
				String[] str = route.getPathpoint().split(",");
				holder.start.setText(str[0]);
				holder.end.setText(str[1]);
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
				String publishTimeStr = sdf.format(route.getIssuertime());
				// A negative route flag replaces the publish time with "已过期" (expired).
				holder.publishtime.setText(route.getFlag() <0 ?"已过期" : "发布时间:"+publishTimeStr);
				holder.pay_aa.setText("电议"
						.equals(route.getPay_aa()) ? route.getPay_aa() : "￥"
						+ route.getPay_aa() + "元");
				// Expired rows are greyed. Other rows get their saved colors back, because a
				// recycled view may still be grey from an expired route.
				if(route.getFlag()<0){//过期了的路线
					holder.start.setTextColor(Color.parseColor("#cccccc"));
					holder.end.setTextColor(Color.parseColor("#cccccc"));
					holder.pay_aa.setTextColor(Color.parseColor("#cccccc"));
					holder.publishtime.setTextColor(Color.parseColor("#cccccc"));
				} else {
					holder.start.setTextColor(holder.defaultColors[0]);
					holder.end.setTextColor(holder.defaultColors[1]);
					holder.pay_aa.setTextColor(holder.defaultColors[2]);
					holder.publishtime.setTextColor(holder.defaultColors[3]);
				}
				// The compact row's delete button is wired in every mode, unlike the detail row.
				view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDeleteDialog(route.getId(), position);

					}
				});
				
				view.setTag(holder);
				
				// In TO_MY_ROUTE_DETAIL mode the PyRoute is passed as a Serializable inside a
				// Bundle under "params"; in TO_WITH_USER_ICON_DETAIL mode the raw JSON string is
				// passed under "route".
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ITEM_LINKED_TO.TO_MY_ROUTE_DETAIL.equals(flag)){
							Intent intent = new Intent(ac,
									MyRouteDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("route", route);
							intent.putExtra("params", bundle);
							ac.startActivity(intent);
						}else if(ITEM_LINKED_TO.TO_WITH_USER_ICON_DETAIL.equals(flag)){
							Intent intent=new Intent(ac, SimilarityRouteDetailActivity.class);
							intent.putExtra("route", obj.toJSONString());
							ac.startActivity(intent);
						}
						
					}
				});
		}
		return view;
	}

	/**
	 * The dialog is shown first and then given one listener for both button ids, which switches on
	 * the clicked view's id.
	 */
	private void showDeleteDialog(final int id, final int position) {
		final PyDialog dialog = new PyDialog(ac,
				R.layout.dialog_blue_route_delete, "路线删除");
		dialog.show();
		dialog.setItemOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancle:
					dialog.dismiss();
					break;
				case R.id.delete:
					// The dialog is dismissed right after the request is sent, before the server
					// replies.
					deleteRouteById(id, position);
					dialog.dismiss();
					break;
				}
			}
		}, R.id.cancle, R.id.delete);
	}

	/**
	 * 删除一个路线
	 * 
	 * @param id
	 */
	private void deleteRouteById(int id, final int position) {
		// The route id goes to the server as a query parameter on a request with no other
		// parameters.
		ServerApi.getNoParams("/RouteManager?id=" + id, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String json = new String(response);
				// Only a body of exactly "true" counts as success; any other body gives no toast
				// and leaves the list unchanged.
				if ("true".equals(json)) {
					ToastUtil.showShortToast(ac, "删除成功");
					// Removes the element at the position captured when the row was bound, then
					// notifies the list so it redraws without that row.
					MyRouteListAdapter.this.jsonArray.remove(position);
					MyRouteListAdapter.this.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Called on a network or HTTP error; the list is left unchanged.
				ToastUtil.showShortToast(ac, "删除失败");
			}
		});
	}
}
