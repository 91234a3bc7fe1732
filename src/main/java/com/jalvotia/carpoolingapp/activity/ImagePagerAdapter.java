/*
 * Gallery adapter for BigImageActivity that shows an array of image URLs, loading each through the
 * shared ImageLoader with the activity's display options and an ImageLoadListener.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;

class ImagePagerAdapter extends BaseAdapter {
    final BigImageActivity activity;
    private final String[] imageUrls;

    ImagePagerAdapter(BigImageActivity activity, String[] imageUrls) {
        super();
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // With more than one URL the count is Integer.MAX_VALUE so the gallery can keep scrolling,
        // and positions wrap by modulo: with three URLs, position 7 shows imageUrls[1]. The array
        // must not be empty, since getItem and getView index it or divide by its length.
        return imageUrls.length > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object getItem(int arg0) {
        return imageUrls.length > 1 ? imageUrls[arg0 % imageUrls.length] : imageUrls[0];
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(activity);
            if (activity.singleImage) {
                imageView.setLayoutParams(new Gallery.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ScaleType.FIT_CENTER);
            } else {
                imageView.setLayoutParams(new Gallery.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setOnTouchListener(null);
        // Resets a recycled view to the placeholder so it does not show its previous image while
        // the new one loads.
        imageView.setImageResource(R.drawable.tempimg);
        // These layout and scale settings apply to every view, replacing whatever the branch above
        // chose.
        imageView.setLayoutParams(new Gallery.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ScaleType.FIT_CENTER);

        // Every thumb_ is removed from the URL, so a/thumb_1.jpg is requested as a/1.jpg.
        ImageLoader.getInstance().displayImage(imageUrls[position % imageUrls.length].replace("thumb_", ""), imageView,
                activity.displayOptions, new ImageLoadListener(this));
        return imageView;
    }

}
