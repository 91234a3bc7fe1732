/*
 * Click handler put on the add-photo button once the album holds eight photos; it only shows a
 * toast stating the eight-image upload limit.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.util.ToastUtil;

class MaxPhotoClickListener implements View.OnClickListener {
    MaxPhotoClickListener(AlbumCallback albumCallback) {
        this.albumCallback = albumCallback;
    }

    final AlbumCallback albumCallback;

    @Override
    public void onClick(View v) {
        ToastUtil.show(albumCallback.fragment.activity, "您只能上传8张图片");
    }
}
