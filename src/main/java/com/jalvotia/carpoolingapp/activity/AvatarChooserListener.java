/*
 * Handles the pick in a two-item dialog for NewuserCompleteActivity: item 0 starts the intent
 * built from the activity's crop helper under request code 127, and any other index opens the
 * camera under request code 2.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

class AvatarChooserListener implements android.content.DialogInterface.OnClickListener {

    final NewuserCompleteActivity activity;

    AvatarChooserListener(NewuserCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) { // 裁剪图片
            org.hybridsquad.android.photocropper.c.b(activity.cropHelper.b);
            activity.startActivityForResult(org.hybridsquad.android.photocropper.c.b(activity.cropHelper), 127);
        } else { // 拍照
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT has the camera write the full-size photo to this fixed file, so the
            // picture is read from there rather than from the returned intent.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "/py/photo/superspace.jpg")));
            activity.startActivityForResult(openCameraIntent, 2);
        }
    }
}
