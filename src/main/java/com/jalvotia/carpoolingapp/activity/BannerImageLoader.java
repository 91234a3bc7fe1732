/*
 * Supplies HomeBannerFragment's ImageCycleView with its j callback. The a(String, ImageView)
 * overload loads one URL into the view, and the a(a_2, int, View) overload does nothing.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.widget.ImageView;

import com.minking.imagecycleview.a_2;
import com.minking.imagecycleview.j;
import com.nostra13.universalimageloader.core.ImageLoader;

class BannerImageLoader implements j {
    final HomeBannerFragment fragment;

    BannerImageLoader(HomeBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(a_2 info, int position, View imageView) {
    }

    @Override
    public void a(String imageURL, ImageView imageView) {
        // displayOptions is read at call time, so the options built in the fragment's onCreate
        // apply even though this object is created during field initialisation.
        ImageLoader.getInstance().displayImage(imageURL, imageView, fragment.displayOptions);
    }

}
