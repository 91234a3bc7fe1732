/*
 * Opens BigImageActivity on a tapped album photo, passing every URL, the tapped index and a flag
 * that turns on the bottom operations.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    PhotoItemClickListener(AlbumCallback albumCallback, JSONArray photos) {
        this.albumCallback = albumCallback;
        this.photos = photos;
    }

    private final JSONArray photos;

    final AlbumCallback albumCallback;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(albumCallback.fragment.activity, BigImageActivity.class);

        // Sized exactly to the list so toArray fills this array in place; each element must be a
        // String or the copy throws ArrayStoreException.
        String[] urls = new String[photos.size()];

        intent.putExtra("urls", photos.toArray(urls));

        intent.putExtra("currIndex", position);
        intent.putExtra("showBottomOpera", true);
        albumCallback.fragment.activity.startActivity(intent);
    }
}
