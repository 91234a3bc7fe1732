package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;

import java.io.File;

class PhotoSourceClickListener implements DialogInterface.OnClickListener {
    private final ProfileFragment fragment;

    PhotoSourceClickListener(ProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent mepicimage = new Intent(fragment.activity, ImageBucketChooseActivity.class);
            // The selection is capped at 8 images in total; for example, with 3 already in
            // photoGallery, 5 more may be picked.
            mepicimage.putExtra("can_add_image_size", 8-fragment.photoGallery.getCount());
            mepicimage.putExtra("returnToFragment4", true);
            fragment.startActivity(mepicimage);
        } else {
            // 这里的requestCode用来区分图片来源
            Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "/py/photo/photo_album.jpg")));
            // The camera is started on the activity, not the fragment, with request code 2, so the
            // activity's onActivityResult receives the result.
            fragment.activity.startActivityForResult(takePicIntent, 2);
        }
    }
}
