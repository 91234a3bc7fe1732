/*
 * Binds a list of news rows, each holding name, message and time texts and a nested grid of images
 * whose urls come from the row map's "url" entry. Each row gets a fresh ImageItemAdapter. It shows
 * cached bitmaps or starts an ImageLoadTask, and every started task is recorded in loadingTasks.
 * Downloaded bitmaps go into the shared static imageCache through cacheBitmap. While the list
 * scrolls, onScrollStateChanged cancels every recorded task. When scrolling stops, it replaces
 * each cancelled task with a new one for the same view and url.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ImageGridAdapter2 extends BaseAdapter implements AbsListView.OnScrollListener {
	/**
	 * Assigned by each ImageItemAdapter constructor, so it refers to the grid of the most recently
	 * bound row.
	 */
	MyGridView gridView;
	/**
	 * Overwritten on every getView, so it only ever holds the last row's item adapter.
	 */
	private ImageItemAdapter imageAdapter;
	
	private int firstVisible;
	private int visibleCount;
	Context context;
	/**
	 * Tasks add themselves here when started and remove themselves in showBitmap on completion. A
	 * cancelled task never reaches showBitmap, so it stays here for restartCancelledTasks to find.
	 */
	Set<ImageLoadTask> loadingTasks = new HashSet<ImageLoadTask>();
	/**
	 * Static cache shared by every instance and by the image viewer.
	 */
	public static LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(20);
	
	private ArrayList<HashMap<String, Object>> items;

	public ImageGridAdapter2(Context context, ArrayList<HashMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the row map, so callers of getItem receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder holder;
		// A null convertView means a new row is inflated and its child views are looked up once
		// into a holder. A recycled row reuses the holder stored in its tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.news_list_item, null);
			holder=new ImageGridViewHolder();
			holder.title=(TextView) convertView.findViewById(R.id.news_title);
			holder.message=(TextView)convertView.findViewById(R.id.news_message);
			holder.time=(TextView) convertView.findViewById(R.id.news_time);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.news_isReaded);
			holder.image=(ImageView) convertView.findViewById(R.id.news_photo);
			holder.gridView=(MyGridView) convertView.findViewById(R.id.news_media);
			convertView.setTag(holder);
		}else{
			holder=(ImageGridViewHolder) convertView.getTag();
		}
		// The empty-string concatenation turns a missing key into the visible text "null" instead
		// of throwing.
		holder.title.setText(""+items.get(position).get("name"));
		holder.message.setText(""+items.get(position).get("message"));
		holder.time.setText(""+items.get(position).get("time"));
		
		// The "url" value must be a String array, or the cast throws. The adapter is also stored
		// as the grid's tag so it can be read back from the view.
		imageAdapter=new ImageItemAdapter(this, context, 0, (String[])items.get(position).get("url"), holder.gridView);
	  	holder.gridView.setTag(imageAdapter);
	  	holder.gridView.setAdapter(imageAdapter);
	  	
	  	
		return convertView;
	}
	
	/**
     * 将下载的图片缓存到内存
     * @param url
     * @param bitmap
     */
    public void cacheBitmap(String url, Bitmap bitmap) {
        // Only the first bitmap stored for a url is kept, and a later one for the same url is
        // dropped. LruCache counts entries by default, so the cache of 20 holds at most twenty
        // bitmaps.
        Bitmap oldbitmap = getCachedBitmap(url);
        if (oldbitmap == null) {
            imageCache.put(url, bitmap);
        }
       
    }
	
    /**
     * 从缓存取得下载的图片
     * @param url
     * @return
     */
    public static Bitmap getCachedBitmap(String url) {
        return imageCache.get(url);
    }

 
    
    
    
    
    /**
     * 停止滚动时重启被取消的任务,滚动时取消下载任务
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Downloads run only while the list is idle. Any fling or touch scroll cancels them all,
        // and returning to idle restarts the cancelled ones.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
        	restartCancelledTasks(firstVisible,visibleCount);
        }else{
        	cancelLoadingTasks();
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
    
    /**
     * 重启取消任务
     * @param visibleCount
     * @param firstVisible
     */
    private void restartCancelledTasks(int firstVisible, int visibleCount) {
        // Iterates over a copy because the loop removes and adds elements of loadingTasks, which
        // would break an iterator over the set itself.
        for(ImageLoadTask task : new ArrayList<ImageLoadTask>(loadingTasks)){
            if(task.isCancelled()){
                loadingTasks.remove(task);
                // An AsyncTask can be executed only once, so a cancelled task is replaced by a new
                // one for the same ImageView and url.
                ImageLoadTask newTask = new ImageLoadTask(this, task.getImageView(), task.getUrl());
                loadingTasks.add(newTask);
                newTask.execute(task.getUrl());
            }
        }
        
       
    }  

    /**
     * 取消正在下载的图片任务
     */
    public void cancelLoadingTasks() {
        if (loadingTasks != null) {
            for (ImageLoadTask task : loadingTasks) {
                // Passing false lets a download already running finish, but AsyncTask then skips
                // onPostExecute. The bitmap is still cached by downloadBitmap, and the task
                // remains in loadingTasks.
                task.cancel(false);
            }
        }
        
       
    }


}
