// Stand-in for PhotoCropper's CropParams: field b = the Uri the cropped image is written to.
package org.hybridsquad.android.photocropper;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class d {
    public Uri b = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.png"));
}
