// Stand-in for the ImageCycleView banner: a ViewPager over the given banners that asks the listener to draw each image, passes taps to it and, while started, moves to the next banner every few seconds.
package com.minking.imagecycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's view, this stub shows no page-indicator dots under the banners, only the
 * pager.
 */
public class ImageCycleView extends LinearLayout {
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }

    /** What the pages need from either listener type. */
    private interface Pages {
        void display(String url, ImageView view);

        void click(int position, View view);
    }

    private static final long CYCLE_DELAY = 3000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(final ArrayList<ADInfo> infos, final ImageCycleViewListener listener) {
        List<String> urls = new ArrayList<String>();
        for (ADInfo info : infos) {
            urls.add(info.url);
        }
        show(urls, new Pages() {
            @Override
            public void display(String url, ImageView view) {
                listener.displayImage(url, view);
            }

            @Override
            public void click(int position, View view) {
                listener.onImageClick(infos.get(position), position, view);
            }
        });
    }

    /** setImageResources for the obfuscated types. */
    public void a(final ArrayList<a_2> infos, final j listener) {
        List<String> urls = new ArrayList<String>();
        for (a_2 info : infos) {
            urls.add(info.url);
        }
        show(urls, new Pages() {
            @Override
            public void display(String url, ImageView view) {
                listener.a(url, view);
            }

            @Override
            public void click(int position, View view) {
                listener.a(infos.get(position), position, view);
            }
        });
    }

    public void startImageCycle() {
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, CYCLE_DELAY);
    }

    public void pushImageCycle() {
        handler.removeCallbacks(advance);
    }

    /** startImageCycle. */
    public void a() {
        startImageCycle();
    }

    /** pushImageCycle. */
    public void b() {
        pushImageCycle();
    }

    private void show(final List<String> urls, final Pages pages) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pages.click(position, image);
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                pages.display(urls.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
