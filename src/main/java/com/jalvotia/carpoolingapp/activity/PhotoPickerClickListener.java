/*
 * Default click handler for the add-photo button; AlbumCallback replaces it with
 * MaxPhotoClickListener when the album is full.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

/* 从相册或照相机获取图片 */
class PhotoPickerClickListener implements View.OnClickListener {
    PhotoPickerClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        /**
         * 弹出选择设置头像方式的对话框
         */
        fragment.showAvatarPicker();
    }
}
