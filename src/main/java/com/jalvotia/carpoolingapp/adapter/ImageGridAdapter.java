/*
 * Shows a grid of images loaded by URL through Universal Image Loader, with memory and disk
 * caching. Each bound cell stores its URL as the image view's tag and gets a fresh
 * ImageClickListener, which reads that tag and the adapter's context and urls fields to open the
 * full-size view.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.MyGridView;

public class ImageGridAdapter extends ArrayAdapter<String>
{
    Context context;
    String[] urls;
    DisplayImageOptions imageOptions;


    public ImageGridAdapter(Context context, int textViewResourceId, String[] users, MyGridView gridView)
    {
        super(context, textViewResourceId,users);

        this.urls = users;
        this.context = context;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
               .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String url = getItem(position);
        ImageView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_image, null);
        }
		imageView = (ImageView) convertView.findViewById(R.id.id_avatar);
		// Set on every bind, not only on inflation, because a recycled cell must carry the URL of
		// its new position for the click listener.
		imageView.setTag(url);
		imageView.setOnClickListener(new ImageClickListener(this, imageView));
		ImageLoader.getInstance().displayImage(url, imageView,imageOptions);
        return convertView;
    }

	
}
