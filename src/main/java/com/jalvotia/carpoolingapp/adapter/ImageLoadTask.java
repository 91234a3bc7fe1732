/*
 * Downloads one image url over HTTP on a background thread. It stores a successful bitmap in the
 * owning ImageGridAdapter2's cache, then sets it on the ImageView if the view still shows that
 * url. The adapter tracks the task in its loadingTasks set and may cancel and recreate it around
 * scrolling, so getUrl and getImageView expose what a replacement task needs.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadTask  extends AsyncTask<String, Void, Bitmap>{
    	
    	private ImageView imageView;
    	final ImageGridAdapter2 adapter;
    	private String url;
		
    	//返回加载到imageView的图片  
        @Override  
        protected Bitmap doInBackground(String... params) {  
            // Runs on the AsyncTask worker thread, so the network call and cache write happen off
            // the UI thread.
            return downloadBitmap(params);  
        }  
        
		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread after a download that was not cancelled, which is why view
			// updates happen here.
			showBitmap(result);
		}
		
        
		
        public ImageLoadTask(ImageGridAdapter2 adapter, ImageView imageView, String url) {
        	this.adapter=adapter;
			this.imageView = imageView;
			this.url = url;
		}
        //获取图片地址
        public String getUrl() {
			return url;
		}
        //获取显示图片的imageView
		public ImageView getImageView() {
			return imageView;
		}
    	
    	
        protected Bitmap downloadBitmap(String... params) {
            // Both callers pass the constructor's url here, so this reassignment leaves the value
            // unchanged.
            url = params[0];
            Bitmap bitmap = fetchBitmap(params[0]);

            if(bitmap != null){
            	// Caching happens before cancellation is checked. A cancelled download still fills
            	// the cache, so the restarted task or a later bind can find it.
            	adapter.cacheBitmap(params[0], bitmap);
            }
            return bitmap;
        }
        
        protected void showBitmap(Bitmap result) {
            super.onPostExecute(result);
            // A failed download leaves the placeholder image in place, and a cell bound to another
            // url since keeps that one.
            if(imageView != null && result!=null && url.equals(imageView.getTag())){  
                imageView.setImageBitmap(result);
            }
            // Removes only completed tasks from the set. Cancelled ones stay so they can be
            // restarted.
            adapter.loadingTasks.remove(this);
        }
        
        /**
         * 下载图片
         * @param urlString
         * @return
         */
        private Bitmap fetchBitmap(String urlString) {
            HttpURLConnection urlConnection = null;
            InputStream in = null;
            
            try {
                //创建url的实体类
                final URL url = new URL(urlString);
                //打开url连接
                urlConnection = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 5 seconds and reading up to 10 seconds before an
                // exception ends the attempt.
                urlConnection.setConnectTimeout(5*1000);
                urlConnection.setReadTimeout(10*1000);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);

                //得到网络流
                in = urlConnection.getInputStream();
                //解码
                return BitmapFactory.decodeStream(in);
            }catch (Exception e) {
            	// Any failure, such as a malformed url, a timeout or an HTTP error status, is
            	// printed and turned into a null result. A stream that is not an image also
            	// decodes to null.
            	e.printStackTrace();
			}finally {
                // The connection is released whether decoding succeeded or failed.
                if (urlConnection != null) {
                	urlConnection.disconnect();
                }
            }
			return null;
        }

		
    }
