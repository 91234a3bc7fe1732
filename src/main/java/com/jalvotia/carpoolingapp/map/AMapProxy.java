/*
 * Wraps an AMap 2D map so it can show the user's own position and nearby users as markers. The
 * constructor sets up the map's UI, registers this object as location source, marker-click
 * listener and (at LEVEL_ALL) camera listener, and binds MapService. When the camera stops moving,
 * or refreshView is called, users are fetched through that service. The JSON reply becomes "user"
 * markers and PyUser rows for the adapter, and a tap on such a marker opens ChatActivity. Location
 * fixes are written to shared preferences, and moveToCurrPosition reads them back; onDestroy must
 * be called to unbind the service.
 */
package com.jalvotia.carpoolingapp.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.ChatActivity;
import com.jalvotia.carpoolingapp.activity.MapService;
import com.jalvotia.carpoolingapp.activity.MapServiceBinder;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.adapter.FriendsAdapter;
import com.jalvotia.carpoolingapp.bean.PyUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AMapProxy implements LocationSource,AMapLocationListener,AMap.OnCameraChangeListener,AMap.OnMarkerClickListener{
	
	/**
	 * Binds MapService and registers the camera listener, so every pan or zoom that finishes
	 * triggers a user fetch.
	 */
	public static final int LEVEL_ALL=1;	 //所有功能都启动	

	/**
	 * Same listeners and map config as LEVEL_ALL but no service binding, so mapService stays null
	 * and both fetch paths return early. Any other level makes the constructor skip listeners and
	 * config entirely.
	 */
	public static final int LEVEL_NO_CAMERA_CHANGE_LISTENER=2;// 所有功能都有,除了WebService不启动 	
	
	/**
	 * Title given to every fetched user marker; removeUserMarker and onMarkerClick use it to tell
	 * them apart from the untitled my-position marker.
	 */
	public static final String USER_TITLE="user";	
	
	
	public static final int Handler_Message_Success =101;
	public static final int Handler_Message_Failed  =102;
	//地图级别 
	private int level;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private MapService mapService;
	/**
	 * Overwritten with the map's on-screen markers each time removeUserMarker runs.
	 */
	private List<Marker> saveMarkerList = new ArrayList<Marker>();  
	private Activity activity;
	private int DURATION_COUNT  =20;
	private int UPDATE_MY_POSITION_COUNT= this.DURATION_COUNT;
	//用户性别类型   0:女 ,1:男  , -1:无关性别
	private int sexType=-1; 
	private FriendsAdapter personadapter;
	private ServiceConnection serviceConnection;
	//车 品牌      -1：无关车牌  用户可能全部
	private String carBrand="-1"; 
	private MyApplication app;
	private String userTel ;
	/**
	 * Latest fetch results; allDatalist is the list object handed to the adapter on each
	 * successful fetch.
	 */
	List<MarkerOptions> allList = new ArrayList<MarkerOptions>();
	List<PyUser> allDatalist = new ArrayList<PyUser>();
	/**
	 * Created on the first moveToCurrPosition with a saved position, then only moved.
	 */
	private Marker myPositionMarker ;
	/**
	 * Index 0 holds the latitude string, index 1 the longitude string, as read from preferences.
	 */
	private String currPosition[]= new String[2];	
	
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	/**
	 * 
	 * @param aMap
	 * @param activity
	 * @param level  地图显示的级别, 不同级别,打开业务不同
	 * @param pDialog
	 */
	public AMapProxy(AMap aMap,Activity activity,ProgressBar pDialog,int level,FriendsAdapter adapter) {
		this.personadapter=adapter;
		this.activity=activity;
		this.app = (MyApplication)activity.getApplication();
		// If the phone number was never saved, the literal string "null" is what gets sent with
		// each fetch.
		this.userTel = app.sPreferences.getString("usertel", "null");
		this.aMap=aMap;
		this.level=level;
		// Binding is asynchronous, so mapService stays null and fetches are skipped until
		// onServiceConnected runs.
		if(level==LEVEL_ALL){
			Intent intent = new Intent(activity,MapService.class);
			 //绑定Service
			 serviceConnection = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					 //返回一个Service对象  
					MapServiceBinder binder=(MapServiceBinder)service;  
					// From here on, onCameraChangeFinish and refreshView issue requests.
					mapService = binder.getService();
				}
			};
			// BIND_AUTO_CREATE starts the service if needed; the matching unbindService is in
			// onDestroy.
			activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			// setListener runs before initConfig so this object is already the location source
			// when the location layer is enabled.
			setListener();
			initConfig();  
		}else if(level==LEVEL_NO_CAMERA_CHANGE_LISTENER){
			setListener();
			initConfig(); 
		}

	}
	
	/**
	 * Zooms to 18 and enables the location layer; moveToCurrPosition later animates to zoom 16
	 * once a position is known.
	 */
	private void initConfig() {  	  
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setScaleControlsEnabled(false);//设置地图默认的比例尺是否显示  
		aMap.getUiSettings().setZoomControlsEnabled(false);//设置地图默认的缩放按钮是否显示 		
		//设置地图缩放级别
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false 		
} 
	
	
	/**
	 * 
	 * @param resourceid
	 */
	public void setLocationIcon(int resourceid){
		MyLocationStyle mls = new MyLocationStyle(); //初始化定位蓝点样式类
		mls.myLocationIcon(BitmapDescriptorFactory.fromResource(resourceid)); //设置定位的图标
		// A transparent stroke and fill with zero width hide the accuracy circle, leaving only the
		// given icon.
		mls.strokeColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点的精度圈的边框颜色的方法 
		mls.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点精度范围的填充颜色的方法。 
		mls.strokeWidth(0);// 设置定位蓝点精度圈的边框宽度的方法。 
		aMap.setMyLocationStyle(mls);//设置定位蓝点的Style 
	}
	
	
	
	private void setListener(){
		//设置定位监听
		aMap.setLocationSource(this);
		//设置当地图发生变化时的回调接口
		if(level==LEVEL_ALL){			
			aMap.setOnCameraChangeListener(this);
		}
		//marker被点击      
		aMap.setOnMarkerClickListener(this);
	}
	
	/**
	 * A null or empty list does nothing. The returned Marker objects are not kept; user markers
	 * are found again later by title.
	 */
	public void addMarker(List<MarkerOptions> list){
			if(list!=null&&list.size()>0){
				for(int i=0;i<list.size();i++){
					MarkerOptions mOptions = list.get(i);
					aMap.addMarker(mOptions);
				}
			
				
			}
	}
	
	
	/**
	 * 移除屏幕上所有用户标记
	 */
	public void removeUserMarker(){
		if(aMap != null) {
			try {
				// Only markers returned by getMapScreenMarkers are checked, and any exception
				// there ends the method without removing anything.
				saveMarkerList = aMap.getMapScreenMarkers();
			} catch (Exception e) {
				return;
			}
			if(saveMarkerList==null || saveMarkerList.size() <= 0) {
				return;
			}
			for(Marker marker : saveMarkerList) {
				if(marker==null) {
					continue;
				}
				String title = marker.getTitle();
				// Filtering on the title keeps myPositionMarker and any other untitled markers on
				// the map.
				if(USER_TITLE.equals(title)) {
					marker.remove();
				}
			}
			aMap.postInvalidate();
		}
	}
	
	public void onDestroy(){	
		// Only the LEVEL_ALL constructor sets serviceConnection, so other levels skip unbinding.
		if (serviceConnection!=null) {
			activity.unbindService(serviceConnection);
		}
	}
	
	/**
	 * Jumps to the last saved position before storing the listener that
	 * onLocationChanged(AMapLocation) later feeds.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		//显示地图定位结果 
		moveToCurrPosition(); 
		locationChangedListener=listener;   
	}
		
	@Override
	public void deactivate() {
		
	}
	/**
	 * The android.location callback is ignored; only the AMapLocation overload acts.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {    	
		// Nothing is shown or saved until activate has supplied a listener, and only fixes with
		// error code 0 are used.
		if (locationChangedListener != null && amapLocation!= null) {   		
			if (amapLocation.getAMapException().getErrorCode() == 0) {   			
				locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点  
				double latitude=amapLocation.getLatitude(); 
				double logitude=amapLocation.getLongitude();
				String cityName=amapLocation.getCity();
				// City, district and street are joined with no separator.
				String address=amapLocation.getCity()+amapLocation.getDistrict()+amapLocation.getStreet();			  
				SharedPreferences.Editor editor=MyApplication.getApplication().sPreferences.edit();
				editor.putString("latitude", latitude+"");
				// The key "logitude" must stay spelled the same, since moveToCurrPosition reads it
				// back.
				editor.putString("logitude", logitude+"");	   
				editor.putString("address",address);
				editor.putString("cityName",cityName);
				//获取城市编码
				editor.putString("cityCode", amapLocation.getCityCode());
				// commit writes synchronously, so the values are readable by the next
				// moveToCurrPosition.
				editor.commit();				
			}
		}
		
	}
	
	
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		
	}
			
	@SuppressLint("HandlerLeak")
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		if (mapService!=null) {           
			//在地图视图范围内获取所有用户
			mapService.getPyUserList(userTel,aMap,getCarBrand(), cameraPosition.target, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String string=new String(arg2);
					JSONArray array = JSON.parseArray(string);				
					//加载本地图标		    
					if (array!=null) {
						 List<MarkerOptions> markerOptionList = new ArrayList<MarkerOptions>();
					     List<PyUser> allTemplist = new ArrayList<PyUser>();
						 for (Object object : array) {
							 JSONObject obj=(JSONObject)object;
							 MarkerOptions options=new MarkerOptions();
							 // A missing or non-numeric coordinate throws here and aborts the
							 // whole batch before allList or allDatalist are touched.
							 float lat = Float.parseFloat(obj.getString("latitude"));
							 float lng = Float.parseFloat(obj.getString("longitude"));
							 options.position(new LatLng(lat,lng) );
							 options.title(USER_TITLE);							
							 // onMarkerClick splits this on ";"; tel "123" and nickname "Bob" give
							 // "123;Bob".
							 options.snippet(obj.getString("tel")+";"+obj.getString("nickname"));	
							//这里构造本地用户
							PyUser temppyuser = new PyUser();
							temppyuser.setLatitude(lat);
							temppyuser.setLongitude(lng);
							temppyuser.setUsername(obj.getString("tel"));
							temppyuser.setName(obj.getString("nickname"));
							temppyuser.setIcon(obj.getString("icon"));
							temppyuser.setSign(obj.getString("sign"));
							// Only the exact string "0" counts as female; any other or missing
							// value is stored as "1" with the male icon.
							if ("0".equals(obj.getString("sex"))) {
								options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_user_female));
								temppyuser.setSex("0");
							} else {
								temppyuser.setSex("1");
								options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_user_male));
							}
							temppyuser.setModificationDate(obj.getDate("modificationDate"));
							allTemplist.add(temppyuser);
							 markerOptionList.add(options);
						 }
						    // An empty array clears the previous lists and markers,
						    // while a null array only removes markers.
						    allList.clear();
						    allList.addAll(markerOptionList);
						    allDatalist.clear();
						    allDatalist.addAll(allTemplist);
						 //如果是性别过滤切换，不用刷新
						 if (getSexType()<0) { 
								removeUserMarker();// 移除地图上已有
								addMarker(markerOptionList);  //添加地图上
								  // 设置全部各佬数据
								 personadapter.setDataList(allDatalist);
					             personadapter.notifyDataSetChanged();
						}
					}else{
						//必须在主线程中操作UI控制
						removeUserMarker();					
					}
				}			  
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					// Failures are only logged; the map and adapter keep their previous contents.
					arg3.printStackTrace();
				}
			});	
		}      
		
	}
	
	
	
	
	/**
	 * 点击地图marker
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		String title = marker.getTitle();
		//点击用户标记时打开聊天界面
		if(USER_TITLE.equals(title)){
			if (marker.getSnippet()!=null) {
			 Intent intent = new Intent(activity,ChatActivity.class);
			 // "123;Bob" gives tel "123" and nickname "Bob". "123;" gives just ["123"], because
			 // split drops trailing empty strings, so nickname becomes "". A nickname containing
			 // ";" is cut at its first ";".
			 String[] tNArr = marker.getSnippet().split(";");
			 intent.putExtra("tel", tNArr.length>=1 ? tNArr[0] : "");
			 intent.putExtra("nickname", tNArr.length>=2 ? tNArr[1] : "");
			 activity.startActivity(intent);
			}
		}
		// Returning true consumes the click for every marker, the my-position marker included.
		return true;
	}
	
	/**
	 *  显示或者隐藏进度条 
	 */
	private void showOrHideProgressBar(int show){
	}
	
	public int getSexType() {
		return sexType;
	}
	public void setSexType(int sexType) {
		this.sexType = sexType;
	}
	/**
	 *刷新地图视图
	 */
	public void refreshView(String carbrand) {
		// Unlike onCameraChangeFinish, this sends no centre point, and it always redraws whatever
		// sexType is. A null array also clears both lists and the adapter.
		if (mapService==null) {
			return;
		}
		mapService.getPyUserList(userTel, aMap, carbrand,null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String string=new String(arg2);
				JSONArray array = JSON.parseArray(string);				
				//加载本地图标		    
				if (array!=null) {
					 List<MarkerOptions> markerOptionList = new ArrayList<MarkerOptions>();
					 List<PyUser> allTemplist = new ArrayList<PyUser>();
					 for (Object object : array) {
						 JSONObject obj=(JSONObject)object;
						 MarkerOptions options=new MarkerOptions();
						 float lat = Float.parseFloat(obj.getString("latitude"));
						 float lng = Float.parseFloat(obj.getString("longitude"));
						 options.position(new LatLng(lat,lng) );
						 options.title(USER_TITLE);							
						 options.snippet(obj.getString("tel")+";"+obj.getString("nickname"));	
						//这里构造本地用户
						PyUser temppyuser = new PyUser();
						temppyuser.setLatitude(lat);
						temppyuser.setLongitude(lng);
						temppyuser.setUsername(obj.getString("tel"));
						temppyuser.setName(obj.getString("nickname"));
						temppyuser.setIcon(obj.getString("icon"));
						temppyuser.setSign(obj.getString("sign"));
						if ("0".equals(obj.getString("sex"))) {
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_user_female));
							temppyuser.setSex("0");
						} else {
							temppyuser.setSex("1");
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_user_male));
						}
						temppyuser.setModificationDate(obj.getDate("modificationDate"));
						allTemplist.add(temppyuser);						
						 markerOptionList.add(options);
					 }
					    allList.clear();
					    allList.addAll(markerOptionList);
					    allDatalist.clear();
					    allDatalist.addAll(allTemplist);
						removeUserMarker();// 移除地图上已有
						addMarker(markerOptionList);  //添加地图上
						  // 设置全部各佬数据
						 personadapter.setDataList(allDatalist);
			             personadapter.notifyDataSetChanged();
				}else{
					//必须在主线程中操作UI控制
					removeUserMarker();
					allList.clear();
					allDatalist.clear();
					 personadapter.setDataList(allDatalist);
		             personadapter.notifyDataSetChanged();
				}
			}			  
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				arg3.printStackTrace();
			}
		});	
	}
	
	private void moveToCurrPosition(){
		// currPosition is re-read from preferences on every call, so newer fixes saved by
		// onLocationChanged move this marker.
		currPosition[0]= app.sPreferences.getString("latitude", "");
		currPosition[1]= app.sPreferences.getString("logitude", "");
		if(currPosition[0]!=null&&currPosition[1]!=null&&currPosition[0].length()>0&&currPosition[1].length()>0){
			double latDouble = Double.parseDouble(currPosition[0]);   
			double lngDouble = Double.parseDouble(currPosition[1]);  
			LatLng latLng = new LatLng(latDouble, lngDouble);
			// 移动地图到我的位置
			if(myPositionMarker != null) {
				myPositionMarker.setPosition(latLng);
			}else {
				MarkerOptions options = new MarkerOptions();
				options.position(latLng);
				options.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position)); 	
				myPositionMarker = aMap.addMarker(options);
			}				
			// Zoom 16 here replaces the initial 18 set in initConfig.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		}
	}
}
