/*
 * Lets the user pick a place on an AMap 2D map and return it to the calling activity. There are
 * two ways to pick. Dragging the map under a marker pinned to the screen centre runs a reverse
 * geocode when the camera stops. Typing text gets input tips, and the confirm button then geocodes
 * the text. Each candidate is a three-slot string array: "lat,lng", address and adcode. Up to
 * three candidates fill the address rows, and tapping a row hands its array to returnResult. The
 * camera, search and geocoding callbacks all share the firstResult, secondResult and thirdResult
 * arrays.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.ToastUtil;

import java.util.List;

/**
 * One object serves as the map's location source, camera listener, geocoding listener, text
 * watcher, click handler and suggestion list handler, so each callback below is called by a
 * different part of the framework.
 */
public class NewSetupPositonActivity extends Activity implements TextWatcher,View.OnClickListener ,AdapterView.OnItemClickListener,AMapLocationListener,AMap.OnCameraChangeListener,LocationSource ,GeocodeSearch.OnGeocodeSearchListener{
	private MapView mapView;
	private AMap aMap;
	private AutoCompleteTextView searchInput;
	private TextView firstAddressView,secondAddressView,thirdAddressView;
	private Button confirmButton;
	private TextView showPanelView;
	private LinearLayout resultPanel;
	private ImageButton backButton,closePanelButton;
	private int screenWidth,screenHeight;
	private MyApplication app;
	private RelativeLayout markerInfoLayout;
	private LocationSource.OnLocationChangedListener locationListener;
	private GeocodeSearch geocodeSearch;
	/**
	 * Each candidate array holds "lat,lng" in slot 0, the display address in slot 1 and the adcode
	 * in slot 2; rows hidden by a later search keep their older values.
	 */
	private String []firstResult=new String[3];
	private String []secondResult=new String[3];
	private String []thirdResult=new String[3];
	/**
	 * Points at one of the three candidate arrays after a row is tapped, because the array itself
	 * is assigned and not copied; until then it is its own empty array.
	 */
	private String []selectedResult=new String[3];
	/**
	 * Recreated on every onResume and pinned by pixel position, so its LatLng is always the point
	 * under the screen centre.
	 */
	private Marker centerMarker;
	/**
	 * latitude and longitude as strings
	 */
	private String []lastLocation=new String[2];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_setup_position);
		app=MyApplication.getInstance();
		initScreenSize();
		mapView = (MapView)findViewById(R.id.map);
		// The MapView must receive the lifecycle calls itself; onCreate is forwarded before getMap
		// so the map exists when it is read.
		mapView.onCreate(savedInstanceState);
		aMap=mapView.getMap();
		// Views are bound before initListeners runs, because initListeners attaches listeners to
		// every one of them and to aMap.
		initViews();
		initListeners();
	}

	private void initViews() {
		backButton=(ImageButton)findViewById(R.id.ibtn_back);
		showPanelView=(TextView)findViewById(R.id.tv_show_panel);
		firstAddressView=(TextView)findViewById(R.id.tv_address);
		secondAddressView=(TextView)findViewById(R.id.tv_address1);
		thirdAddressView=(TextView)findViewById(R.id.tv_address2);
		markerInfoLayout=(RelativeLayout)findViewById(R.id.rl_marker_info);
		confirmButton=(Button)findViewById(R.id.btn_confirm);
		closePanelButton=(ImageButton)findViewById(R.id.ibtn_close);
		searchInput=(AutoCompleteTextView)findViewById(R.id.aTV_searchText);
		// Assigned here but declared lower down, next to the text watcher methods.
		suggestionList=(ListView)findViewById(R.id.lv_suggestiion);
		resultPanel=(LinearLayout)findViewById(R.id.ll_title);
	}
	private void initListeners() {
		backButton.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		searchInput.setSelectAllOnFocus(true);
		showPanelView.setOnClickListener(this);
		aMap.setOnCameraChangeListener(this);
		closePanelButton.setOnClickListener(this);
		suggestionList.setOnItemClickListener(this);
		firstAddressView.setOnClickListener(this);
		secondAddressView.setOnClickListener(this);
		thirdAddressView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		applyLocationStyle(R.drawable.friend_position_icon_big);
		// Registering the source before enabling my-location lets the map call activate, which
		// recentres the camera on the saved position.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.getUiSettings().setScaleControlsEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// Starts at zoom 12; moveToLastLocation later animates to zoom 16 when a saved position
		// exists.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
		aMap.setMyLocationEnabled(true);
		geocodeSearch=new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// The camera moves first; the centre marker is then rebuilt so only one exists after
		// repeated resumes.
		moveToLastLocation();
		if(centerMarker!=null){
			centerMarker.remove();
		}
		MarkerOptions markerOptions = new MarkerOptions();
		// The starting (0,0) position is replaced straight away by the pixel placement below. For
		// example, a 1080x1920 display puts it at (540, 960).
		markerOptions.position(new LatLng(0,0));
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.center_position));
		centerMarker = aMap.addMarker(markerOptions);
		centerMarker.setPositionByPixels(screenWidth/2, screenHeight/2);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	/**
	 * Full display size in pixels, used as a fallback centre when the map view has not been laid
	 * out yet.
	 */
	private void initScreenSize(){
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}
	private void applyLocationStyle(int resource){
		MyLocationStyle myLocationStyle=new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(resource));
		// A transparent stroke, a transparent fill and zero width hide the accuracy circle, so
		// only the icon marks the user's position.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);
	}
	@Override
	public void onClick(View v) {
		// Dispatches on view id; the three address rows differ only in which candidate array they
		// return.
		switch (v.getId()) {
		case R.id.ibtn_back:
			// finish() does not return early, so the panel lines after it still run on the closing
			// activity.
			finish();
			resultPanel.setVisibility(View.VISIBLE);
			resultPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_scale_in));
			break;
		case R.id.tv_show_panel:
			resultPanel.setVisibility(View.VISIBLE);
			resultPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_scale_in));
			break;
		case R.id.ibtn_close:
			resultPanel.setVisibility(View.GONE);
			break;
		case R.id.tv_address:
			selectedResult=firstResult;
			returnResult();
			break;
		case R.id.tv_address1:
			selectedResult=secondResult;
			returnResult();
			break;
		case R.id.tv_address2:
			selectedResult=thirdResult;
			returnResult();
			break;
		case R.id.btn_confirm:
			if(TextUtils.isEmpty(searchInput.getText())){
				// Nothing typed: returned with coordinate "0,0" and an empty adcode. It keeps the
				// same three-slot "lat,lng", address, adcode layout as the geocoded rows.
				selectedResult[0]="0,0";
				selectedResult[1]=searchInput.getText().toString();
				selectedResult[2]="";
				returnResult();
			}else{
				// The tag holds the Tip picked from the suggestions. Any later edit clears it in
				// onTextChanged, so it is present only while the text still matches the pick.
				Tip tip = (Tip) searchInput.getTag();
				String searchText = "";
				if(tip != null){
					searchText = tip.getName();
				}else{
					searchText = searchInput.getText().toString();
				}
				// With no text, no query is sent, but the panel is still hidden below.
				if(searchText.length()>0){
					//根据地址获取坐标
					GeocodeQuery geocodeQuery;
					// GeocodeQuery takes the name first and the city second. With a chosen tip,
					// its adcode is passed as the city; without one, an empty city is passed.
					geocodeQuery=new GeocodeQuery(searchText,tip!=null?tip.getAdcode():"");
					// Asynchronous; the matches arrive in onGeocodeSearched, which fills the rows.
					geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
				}
				resultPanel.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Bound in initViews and fed by TipsListener; a tap goes to onItemClick.
	 */
	ListView suggestionList;
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString();
		// Typing invalidates any picked tip, so the confirm button falls back to the raw text.
		searchInput.setTag(null);
		// A new tips request is sent for every text change with an empty city argument, so
		// suggestions are not restricted to a city.
		Inputtips inputTips = new Inputtips(NewSetupPositonActivity.this, new TipsListener(NewSetupPositonActivity.this));
		try {
			inputTips.requestInputtips(newText,"");
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		locationListener.onLocationChanged(amapLocation);
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		moveToLastLocation();
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 0 with a result is handled; other codes end without a message, while an empty
		// match list shows a toast.
		if ((rCode==0)&&(result!=null)) {
			if (result.getGeocodeAddressList() != null&& result.getGeocodeAddressList().size() > 0) {
				// Detaching the camera listener means camera callbacks raised while the rows are
				// filled do not reach onCameraChange or onCameraChangeFinish; it is reattached at
				// the end.
				aMap.setOnCameraChangeListener(null);
				List<GeocodeAddress> addressList = result.getGeocodeAddressList();
				if(addressList!=null&&addressList.size()>0){
					markerInfoLayout.setVisibility(View.VISIBLE);
					markerInfoLayout.setAnimation(AnimationUtils.loadAnimation(NewSetupPositonActivity.this, R.anim.pop_scale_in));
					// The camera centres on the first match at zoom 18.
					LatLng latLng = new LatLng(addressList.get(0).getLatLonPoint().getLatitude(),addressList.get(0).getLatLonPoint().getLongitude());  
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
					firstAddressView.setVisibility(View.VISIBLE);
					secondAddressView.setVisibility(View.VISIBLE);
					thirdAddressView.setVisibility(View.VISIBLE);
					// Rows are filled from at most the first three matches. For example, two
					// matches fill rows one and two and hide row three; five matches fill all
					// three and ignore the rest.
					if(addressList.size()>=3){
						firstAddressView.setText(addressList.get(0).getFormatAddress());
						firstResult[0]=addressList.get(0).getLatLonPoint().getLatitude()+","+addressList.get(0).getLatLonPoint().getLongitude();
						firstResult[1]=addressList.get(0).getFormatAddress();
						firstResult[2]=addressList.get(0).getAdcode();
						secondAddressView.setText(addressList.get(1).getFormatAddress());
						secondResult[0]=addressList.get(1).getLatLonPoint().getLatitude()+","+addressList.get(1).getLatLonPoint().getLongitude();
						secondResult[1]=addressList.get(1).getFormatAddress();
						secondResult[2]=addressList.get(1).getAdcode();
						thirdAddressView.setText(addressList.get(2).getFormatAddress());
						thirdResult[0]=addressList.get(2).getLatLonPoint().getLatitude()+","+addressList.get(2).getLatLonPoint().getLongitude();
						thirdResult[1]=addressList.get(2).getFormatAddress();
						thirdResult[2]=addressList.get(2).getAdcode();
					}else if(addressList.size()>=2){
						firstAddressView.setText(addressList.get(0).getFormatAddress());
						firstResult[0]=addressList.get(0).getLatLonPoint().getLatitude()+","+addressList.get(0).getLatLonPoint().getLongitude();
						firstResult[1]=addressList.get(0).getFormatAddress();
						firstResult[2]=addressList.get(0).getAdcode();
						secondAddressView.setText(addressList.get(1).getFormatAddress());
						secondResult[0]=addressList.get(1).getLatLonPoint().getLatitude()+","+addressList.get(1).getLatLonPoint().getLongitude();
						secondResult[1]=addressList.get(1).getFormatAddress();
						secondResult[2]=addressList.get(1).getAdcode();
						thirdAddressView.setVisibility(View.GONE);
					}else if(addressList.size()>=1){
						firstAddressView.setText(addressList.get(0).getFormatAddress());
						firstResult[0]=addressList.get(0).getLatLonPoint().getLatitude()+","+addressList.get(0).getLatLonPoint().getLongitude();
						firstResult[1]=addressList.get(0).getFormatAddress();
						firstResult[2]=addressList.get(0).getAdcode();
						secondAddressView.setVisibility(View.GONE);
						thirdAddressView.setVisibility(View.GONE);
					}
					aMap.setOnCameraChangeListener(this);
				}else {
					ToastUtil.showMessage(NewSetupPositonActivity.this, "未查询到地址坐标，请确认地址是否正确");
				}
			}else {
				ToastUtil.showMessage(NewSetupPositonActivity.this, "未查询到地址坐标，请确认地址是否正确");
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Requires rCode 0 plus a non-null result, address and formatted address before touching
		// any view.
		if ((rCode==0)&&(result!=null)&&(result.getRegeocodeAddress()!=null)&&( result.getRegeocodeAddress().getFormatAddress()!= null)) {
			String address = result.getRegeocodeAddress().getFormatAddress();
			RegeocodeAddress regeocodeAddress=result.getRegeocodeAddress();
			String city=regeocodeAddress.getCity();
			// Cuts off everything before the first occurrence of the city name. For example, with
			// address "ABcity-D" and city "city", the shown text becomes "city-D".
			if(city!=null&&address.indexOf(city)>=0){
				address=address.substring(address.indexOf(city));
			}
			markerInfoLayout.setVisibility(View.VISIBLE);
			thirdAddressView.setVisibility(View.GONE);
			secondAddressView.setVisibility(View.GONE);
			firstAddressView.setVisibility(View.VISIBLE);
			firstAddressView.setText(address);
			// Slot 0 was already set in onCameraChangeFinish before the query was sent, so only
			// the address and adcode are written here.
			firstResult[1]=address;
			firstResult[2]=result.getRegeocodeAddress().getAdCode();
			// The second row is the city name joined to the street. It reuses the first row's
			// coordinate and adcode, so the two differ only in text.
			if (regeocodeAddress.getStreetNumber().getStreet()!=null&&regeocodeAddress.getStreetNumber().getStreet().length()>0) {
				secondAddressView.setText(regeocodeAddress.getCity()+regeocodeAddress.getStreetNumber().getStreet());
				secondAddressView.setVisibility(View.VISIBLE);
				secondResult[0]=firstResult[0];
				secondResult[1]=regeocodeAddress.getCity()+regeocodeAddress.getStreetNumber().getStreet();
				secondResult[2]=firstResult[2];
			}
			// The neighbourhood row also reuses the first coordinate and adcode; an empty
			// neighbourhood leaves row three hidden.
			if (regeocodeAddress.getNeighborhood()!=null&&regeocodeAddress.getNeighborhood().length()>0) {
				thirdAddressView.setText(regeocodeAddress.getNeighborhood());
				thirdAddressView.setVisibility(View.VISIBLE);
				thirdResult[0]=firstResult[0];
				thirdResult[1]=regeocodeAddress.getNeighborhood();
				thirdResult[2]=firstResult[2];
			}
			markerInfoLayout.setAnimation(AnimationUtils.loadAnimation(NewSetupPositonActivity.this, R.anim.pop_scale_in));
		}
		
	}
	@Override
	public void onCameraChange(CameraPosition arg0) {
		// Hides the candidate panel while the map moves, because its rows describe the old centre.
		markerInfoLayout.setVisibility(View.GONE);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		if(centerMarker!=null){
			// The map view's own size is preferred. The screen size is used only while either view
			// dimension is still 0, as before layout.
			if(mapView.getWidth()!=0&&mapView.getHeight()!=0){
				centerMarker.setPositionByPixels(mapView.getWidth()/2, mapView.getHeight()/2);
			}else{
				centerMarker.setPositionByPixels(screenWidth/2, screenHeight/2);
			}
			LatLng latLng=centerMarker.getPosition();
			// The coordinate is stored now, because the reverse geocode reply carries no copy of
			// it to onRegeocodeSearched.
			firstResult[0]=latLng.latitude+","+latLng.longitude;
			LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
			// Searches within 200 metres of the centre, in AMap's own coordinate system.
			RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
			geocodeSearch.getFromLocationAsyn(regeocodeQuery);
		}
	}
	
	/**
	 * The caller receives the chosen array under the key "result" with result code 3, then this
	 * activity closes.
	 */
	private void returnResult() {
		Bundle bundle = new Bundle();
		bundle.putStringArray("result",selectedResult);
		Intent intent = new Intent();  
		intent.putExtras(bundle);
		setResult(3, intent);  
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row view's tag is expected to hold its Tip.
		if (view != null) {
			Tip tipResult = (Tip) view.getTag();
			searchInput.setText(tipResult.getName());
			// Order matters here: setText triggers onTextChanged, which clears the tag, so the tag
			// must be set afterwards or the pick would be lost.
			searchInput.setTag(tipResult);
		}
	}
	/**
	 * Uses the cached coordinates when present. Otherwise it loads them once from the preferences
	 * keys "latitude" and "logitude"; empty values leave the camera in place. parseDouble throws
	 * on text that is not a number.
	 */
	private void moveToLastLocation(){
		if(lastLocation[0]!=null&&lastLocation[1]!=null&&lastLocation[0].length()>0&&lastLocation[1].length()>0){
			double lat=Double.parseDouble(lastLocation[0]);
			double lng=Double.parseDouble(lastLocation[1]);
			LatLng ll = new LatLng(lat, lng);
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 16f));
		}else{
			lastLocation[0]=app.prefs.getString("latitude", "");
			lastLocation[1]=app.prefs.getString("logitude", "");
			if (lastLocation[0] != null && lastLocation[1] != null&& lastLocation[0].length() > 0
					&& lastLocation[1].length() > 0) {
				double lat = Double.parseDouble(lastLocation[0]);
				double lng = Double.parseDouble(lastLocation[1]);
				LatLng ll = new LatLng(lat, lng);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 16f));
			}
		}
	}
}
