// Stand-in for ImageCycleView's ImageCycleViewListener under its obfuscated name: a(url, imageView) = displayImage, a(info, position, view) = onImageClick.
package com.minking.imagecycleview;

import android.view.View;
import android.widget.ImageView;

public interface j {
    void a(String imageURL, ImageView imageView);

    void a(a_2 info, int position, View imageView);
}
