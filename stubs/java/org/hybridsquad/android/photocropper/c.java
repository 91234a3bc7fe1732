// Stand-in for PhotoCropper's CropHelper: b(d) = the gallery pick-and-crop intent, b(Uri) = clear the cached crop file, a(Context, Uri) = decode a Uri to a Bitmap.
package org.hybridsquad.android.photocropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c {
    /** The request code BasePhotoCropActivity answers. */
    static final int REQUEST_CROP = 127;
    /** Width and height, in pixels, of the square crop. */
    static final int OUTPUT_SIZE = 300;

    private c() {
    }

    /** Deletes the cached crop file; true if one was deleted. */
    public static boolean b(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        return file.exists() && file.delete();
    }

    /** Picks an image from the gallery, to be cropped square into the params' Uri. */
    public static Intent b(d params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.b);
        return intent;
    }

    /** The image at the Uri, or null if it cannot be read. */
    public static Bitmap a(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                    : context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to do with a stream that was read
                }
            }
        }
    }

    /** Opens the Uri for writing; a file Uri's folder is made first. */
    static OutputStream openOutput(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            return new FileOutputStream(file);
        }
        return context.getContentResolver().openOutputStream(uri);
    }
}
