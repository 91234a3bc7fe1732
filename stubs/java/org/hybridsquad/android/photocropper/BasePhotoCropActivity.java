// Stand-in for PhotoCropper's BasePhotoCropActivity: answers the crop request (127) with b(Uri) = cropped, b() = cancelled, a(String) = failed; a() = the crop params.
package org.hybridsquad.android.photocropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BasePhotoCropActivity extends Activity {
    /** The crop params (getCropParams). */
    public abstract d a();

    /** The cropped image is at the Uri (onPhotoCropped). */
    public abstract void b(Uri uri);

    /** The user backed out (onCropCancel). */
    public abstract void b();

    /** The crop did not work (onCropFailed). */
    public abstract void a(String message);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != c.REQUEST_CROP) {
            return;
        }
        if (resultCode == RESULT_CANCELED) {
            b();
        } else if (resultCode != RESULT_OK) {
            a("Crop failed, result code " + resultCode);
        } else {
            d params = a();
            if (params == null || params.b == null) {
                a("No crop params");
            } else if (written(params.b) || (data != null && data.getData() != null && crop(data.getData(), params.b))) {
                b(params.b);
            } else {
                a("No image was picked or cropped");
            }
        }
    }

    /** Whether the picker already wrote the crop to the output file. */
    private static boolean written(Uri output) {
        return "file".equals(output.getScheme()) && new File(output.getPath()).length() > 0;
    }

    /** A picker that returned the picked image itself: crop its centre square, scaled, into the output. */
    private boolean crop(Uri picked, Uri output) {
        Bitmap source = c.a(this, picked);
        if (source == null) {
            return false;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, c.OUTPUT_SIZE, c.OUTPUT_SIZE, true);
        OutputStream out = null;
        try {
            out = c.openOutput(this, output);
            return out != null && scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the image was written or the failure already reported
                }
            }
        }
    }
}
