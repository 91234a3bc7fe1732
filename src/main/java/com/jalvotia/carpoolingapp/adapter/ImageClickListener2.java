/*
 * Click listener for one thumbnail in an ImageItemAdapter grid. It opens ShowImagActivity with the
 * tapped index and the adapter's whole url array, so the viewer can start at that image.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.ShowImagActivity;

class ImageClickListener2 implements View.OnClickListener{
	final ImageItemAdapter adapter;
   	 private final int position;
   	 
   	 ImageClickListener2(ImageItemAdapter adapter, int position){
   	     this.adapter=adapter;
   	     this.position=position;
   	 }

	

	@Override
	public void onClick(View v) {
		// The context comes from the ImageGridAdapter2 that owns the item adapter.
		Intent intent=new Intent(adapter.adapter.context,ShowImagActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("imagurls", adapter.urls);
		adapter.adapter.context.startActivity(intent);
	}
   	
   }
