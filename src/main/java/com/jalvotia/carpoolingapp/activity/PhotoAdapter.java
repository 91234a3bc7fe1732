/*
 * Gallery adapter over the album's JSON array of image URLs. Each position becomes one ImageView,
 * whose picture the fragment's shared image loader fetches asynchronously.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.jalvotia.carpoolingapp.R;

class PhotoAdapter extends BaseAdapter {
    PhotoAdapter(AlbumCallback albumCallback, JSONArray photos) {
        this.albumCallback = albumCallback;
        this.photos = photos;
    }

    final AlbumCallback albumCallback;

    private final JSONArray photos;

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // There are no stable IDs; the position serves as the ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView photoView;
        // Reuses the view the gallery hands back and inflates photo_item only when there is none;
        // the layout's root must be an ImageView for the cast.
        if (convertView == null) {
            photoView = (ImageView) albumCallback.fragment.activity.getLayoutInflater().inflate(R.layout.photo_item,
                    null);
        } else
            photoView = (ImageView) convertView;

        // The URL string at this position is bound to the view, so a recycled view is pointed at
        // the new URL.
        albumCallback.fragment.imageLoader.displayImage(photos.getString(position), photoView);

        return photoView;

    }

}
