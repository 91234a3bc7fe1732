/*
 * Builds a screen with an ImageCycleView banner of three server images and four text buttons,
 * which open PersonInMapActivity, NewPublishRouteActivity, MyRouteListActivity and
 * GoRightNowActivity. onCreate prepares the image loader options and one ADInfo per URL.
 * onCreateView wires the buttons and hands the ADInfo list and listener to the banner. onResume
 * calls startImageCycle, and onPause and onDestroy call pushImageCycle.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.net.ServerApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minking.imagecycleview.ADInfo;
import com.minking.imagecycleview.ImageCycleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;

public class NewFragment1 extends Fragment {
	private TextView btn_publish_route;
	private TextView btn_order;
	private DisplayImageOptions options;
	/**
	 * Static and set in onCreateView. Its callback returns false, so posted messages go on to
	 * Handler.handleMessage, which does nothing by default.
	 */
	public static Handler mhandler;

	private ImageCycleView mAdView;
	private TextView titlebar_title;

	/**
	 * Built through ServerApi.fileUrl when the fragment is constructed, one banner image per
	 * entry.
	 */
	private String[] imageUrls = { ServerApi.fileUrl("/PyImage/img/py_1.jpg"),
			ServerApi.fileUrl("/PyImage/img/py_2.jpg"),
			ServerApi.fileUrl("/PyImage/img/py_3.jpg")};
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by displayImage below: a stub image while loading, separate images for an empty URI
		// and a failed load, and caching in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Each URL gets an ADInfo whose content is "top-->" plus its index; for example, the first
		// is "top-->0".
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("top-->" + i);
			infos.add(info);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.new_fragment1, container,
				false);

		TextView btn_map = (TextView) parentView.findViewById(R.id.btn_map);
		btn_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PersonInMapActivity.class);
				startActivity(intent);
			}
		});
		btn_publish_route = (TextView) parentView
				.findViewById(R.id.btn_publish_route);
		btn_publish_route.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						NewPublishRouteActivity.class);
				startActivity(intent);
			}
		});
		btn_order = (TextView) parentView.findViewById(R.id.btn_order);
		btn_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MyRouteListActivity.class);
				startActivity(intent);
			}
		});
		TextView btn_go = (TextView) parentView.findViewById(R.id.btn_go);
		btn_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						GoRightNowActivity.class);
				startActivity(intent);
			}
		});
		mhandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		});
		mAdView = (ImageCycleView) parentView.findViewById(R.id.ad_view);
		// mAdCycleViewListener is a field initializer, so it already exists here. The options used
		// by its displayImage were set in onCreate, which runs before this method.
		mAdView.setImageResources(infos, mAdCycleViewListener);
		return parentView;
	}

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// ImageLoader must have been initialised with a configuration before any banner image
			// is shown.
			ImageLoader.getInstance().displayImage(imageURL, imageView, options);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mAdView is set in onCreateView, so these calls need that view to have been created.
		mAdView.pushImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdView.pushImageCycle();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, including the first, after onCreateView has set mAdView.
		mAdView.startImageCycle();
	}

}
