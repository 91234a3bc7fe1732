/*
 * Builds the home screen's middle panel: a cycling banner of three server images and four text
 * views, three of which open other screens. onCreate prepares the image display options and one
 * a_2 entry per URL. onCreateView inflates the layout, wires the views and hands the entries, with
 * a BannerImageLoader, to the ImageCycleView. The lifecycle then calls b() on that view in onPause
 * and onDestroy, and a() in onResume.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.net.ServerApi;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minking.imagecycleview.ImageCycleView;
import com.minking.imagecycleview.a_2;
import com.minking.imagecycleview.j;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;

public class HomeBannerFragment extends Fragment {

    /**
     * Static, so every onCreateView replaces it, and it holds the handler of the most recently
     * created view.
     */
    public static Handler handler;
    private TextView publishRouteView;
    private TextView goRightNowView;

    private ImageCycleView imageCycleView;
    /**
     * Built at instance creation through ServerApi.fileUrl in the order banner 3, 2, 1, which is
     * also the order the entries are added.
     */
    private String[] imageUrls = new String[] {
            ServerApi.fileUrl("/images/banner_3.jpg"),
            ServerApi.fileUrl("/images/banner_2.jpg"),
            ServerApi.fileUrl("/images/banner_1.jpg")
    };
    private ArrayList<a_2> infos = new ArrayList<a_2>();
    /**
     * Package-private because BannerImageLoader reads it for every image it loads.
     */
    DisplayImageOptions displayOptions;
    private j imageLoaderListener = new BannerImageLoader(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载默认图
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_stub).showImageForEmptyUri(R.drawable.icon_empty)
                .showImageOnFail(R.drawable.icon_error).cacheInMemory(true).cacheOnDisk(true).build();
        for (int i = 0; i < imageUrls.length; i++) {
            a_2 info = new a_2();
            info.a(imageUrls[i]);
            // The label carries the loop index, giving top-->0, top-->1 and top-->2 for the three
            // URLs.
            info.b("top-->" + i);
            infos.add(info);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_home_middle_banner, container, false);
        TextView goMapView = (TextView) view.findViewById(R.id.home_part_go_map_btn);
        goMapView.setOnClickListener(new OpenPersonInMapClickListener(this));
        publishRouteView = (TextView) view.findViewById(R.id.home_part_publish_route);
        publishRouteView.setOnClickListener(new OpenPublishRouteClickListener(this));
        goRightNowView = (TextView) view.findViewById(R.id.home_part_go_right_now);
        // The go-right-now view gets a no-op listener; the search view below is the one that opens
        // GoRightNowActivity.
        goRightNowView.setOnClickListener(new EmptyClickListener(this));
        TextView searchView = (TextView) view.findViewById(R.id.home_part_search_route);
        searchView.setOnClickListener(new OpenGoRightNowClickListener(this));
        handler = new Handler(new EmptyHandlerCallback(this));
        imageCycleView = (ImageCycleView) view.findViewById(R.id.ad_view);
        imageCycleView.a(infos, imageLoaderListener);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageCycleView.b();
    }

    @Override
    public void onPause() {
        super.onPause();
        imageCycleView.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        imageCycleView.a();
    }

}
