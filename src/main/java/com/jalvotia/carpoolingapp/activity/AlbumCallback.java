/*
 * Handles the server's photo-album reply for the profile screen. It parses the body as a JSON
 * array of image URLs, then either hides the gallery or fills it through PhotoAdapter and makes
 * taps open PhotoItemClickListener. At eight or more photos it swaps the add-photo button's
 * handler for the limit toast. A null body or a failed request leaves the gallery as it was.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.apache.http.Header;

class AlbumCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    AlbumCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (response != null) {
            JSONArray photos = JSON.parseArray(new String(response));

            if (photos != null && photos.size() > 0) {
                fragment.photoGallery.setVisibility(View.VISIBLE);
                if (photos.size() >= 8)
                    fragment.addPhotoButton.setOnClickListener(new MaxPhotoClickListener(this));
                fragment.photoGallery.setAdapter(new PhotoAdapter(this, photos));
                // Starts in the middle of the strip, for example 5 photos select index 2.
                fragment.photoGallery.setSelection(photos.size() / 2);
                fragment.photoGallery.setOnItemClickListener(new PhotoItemClickListener(this, photos));

            } else {
                fragment.photoGallery.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                          Throwable e) {

    }
}
