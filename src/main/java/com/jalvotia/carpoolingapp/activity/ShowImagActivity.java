/*
 * Shows a swipeable pager of the image URLs passed in the "imagurls" extra, opening at the
 * "position" extra, and can save the current image as a JPEG file. Each page takes its bitmap from
 * ImageGridAdapter2's shared cache when present. Otherwise the page shows a placeholder and starts
 * an ImageLoadTask for that URL, and cacheBitmap stores results in the same cache. The pager's
 * click and page listeners get this activity and reach showSaveDialog and save.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.ImageGridAdapter2;
import com.jalvotia.carpoolingapp.util.AssetUtil;
import com.jalvotia.carpoolingapp.util.Constants;
import com.jalvotia.carpoolingapp.util.ImageViewPager;

import java.io.File;
import java.util.ArrayList;

public class ShowImagActivity extends Activity {
	private RelativeLayout imageContainer;
	String[] imageUrls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		int position = this.getIntent().getIntExtra("position", 0);
		imageUrls = this.getIntent().getStringArrayExtra("imagurls");
		setContentView(R.layout.activity_show_image);
		ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
		// One ImageView is made per URL in intent order, so a pager index is also an index into
		// imageUrls, which save relies on.
		for (String path : imageUrls) {
			imageViews.add(createImageView(ImageGridAdapter2.getCachedBitmap(path), path));
		}
		imageContainer = (RelativeLayout) findViewById(R.id.imgContainer);
		ImageViewPager imageViewPager = new ImageViewPager(this, imageViews);
		imageViewPager.setOnImageClickListener(new ShowImageClickListener(this));
		imageViewPager.setOnPageListener(new ShowImagePageListener(this));
		FrameLayout pager = imageViewPager.createView(position);
		imageContainer.addView(pager);
	}

	private ImageView createImageView(Bitmap img, String p) {
		final ImageView img_View = new ImageView(this);
		if (img != null) {
			img_View.setImageBitmap(img);
		}
		else {
			img_View.setImageResource(R.drawable.default_avatar_boy);
			new ImageLoadTask(this, img_View, p).execute(p);
		}
		return img_View;
	}
	/**
	 * Reads the bitmap back from the shared cache, so it only has something to write once that URL
	 * has been cached. The file name is Constants.photoDirectory concatenated directly with a
	 * generated name and ".jpg", so the directory string must end with a separator. mkdir creates
	 * only the last directory level, and any exception is only printed.
	 */
	final void save(int toLocalposition){
		Bitmap bt = ImageGridAdapter2.getCachedBitmap(imageUrls[toLocalposition]);
		try {
			String fileDir = Constants.photoDirectory;
			File dir = new File(fileDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			String fileFullName = fileDir + AssetUtil.createFileName()
					+ ".jpg";
			File myCaptureFile = new File(fileFullName);
			if (myCaptureFile.exists()) {
				myCaptureFile.delete();
			}
			AssetUtil.getInstance().saveBitmap(bt, fileFullName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	final void showSaveDialog(final int toLocalposition){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		// The confirm button hands the chosen index to SaveImageDialogListener; cancelable is off,
		// so the dialog closes only through one of its two buttons.
		builder.setMessage("保存图片到本地?")
				.setCancelable(false)
				.setPositiveButton("确定",new SaveImageDialogListener(this,toLocalposition))
				.setNegativeButton("取消", new ShowImageCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void cacheBitmap(String uri,Bitmap bm) {
		// 该地址尚未缓存时才存入
		if (ImageGridAdapter2.getCachedBitmap(uri) == null) {
			ImageGridAdapter2.imageCache.put(uri, bm);
		}
	}
}
