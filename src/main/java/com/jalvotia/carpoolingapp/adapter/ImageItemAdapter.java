/*
 * ArrayAdapter over one row's image urls, drawing each as a fixed-height, center-cropped ImageView
 * inside a nested grid. showImage sets a cached bitmap at once, or shows a placeholder and starts
 * an ImageLoadTask registered with the outer adapter. A tap opens the image viewer through
 * ImageClickListener2.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.MyGridView;

public class ImageItemAdapter  extends ArrayAdapter<String> {
	
	String[] urls;
	final ImageGridAdapter2 adapter;
	
	public ImageItemAdapter(ImageGridAdapter2 adapter,Context context, int textViewResourceId,  
  		        String[] objects,MyGridView gridView) {
  		    // The resource id is never used to draw items, because getView builds its own
  		    // ImageView.
  		    super(context, textViewResourceId, objects);
  		    this.adapter=adapter;
  		    // Side effect on the outer adapter: its gridView field now points at this row's grid.
  		    adapter.gridView=gridView;
  		    this.urls=objects;
  		    	
  		}
 
	
  		//绘制视图,加载网路图片
 		@Override  
 		public View getView(int position, View convertView, ViewGroup parent) {  
 			String url = getItem(position); 
 			ImageView view=null;
 			// Recycled cells are reused as ImageViews, and new ones get the outer adapter's
 			// context.
 			if(convertView==null){
 				view=new ImageView(adapter.context);
 			}else{
 				view=(ImageView) convertView;
 			}
 			// The height is 250 pixels, not density-scaled units, so the cell size varies by
 			// screen density.
 			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,250));//一张图片的布局
 			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
 			showImage(url,view);
 			// A new listener is set on every bind so a recycled cell opens the index it now shows.
 			view.setOnClickListener(new ImageClickListener2(this, position));
 			
 			return view;
 		}  
 		
 			//缓存得到图片
   			private void showImage(String url,ImageView view){
   					// The cell's current url: a download for an url it showed before is not set on it.
   					view.setTag(url);
   					//从缓存中得到保存的图片  
   			        Bitmap bitmap = adapter.getCachedBitmap(url);    
   			        // A cache hit is drawn synchronously. A miss shows the launcher icon until the
   			        // task finishes and checks the view's tag.
   			        if(bitmap != null){  
   			            //如果图片已存在,直接从缓存中加载到ImagView  
   			        	view.setImageBitmap(bitmap);
   			        }else{  
   			           
   			            //图片不存在,采用异步下载图片  
   			            view.setImageResource(R.drawable.ic_launcher); 
   			            //采用异步操作新建线程下载图片,并将返回加载到imageView
   			            ImageLoadTask task = new ImageLoadTask(adapter,view,url);
   			            //加载到图片集中
   			            adapter.loadingTasks.add(task);
   			            //启动加载
   			            task.execute(url);
   			            
   			        }  
   			      
   			}
 	
 	
}
