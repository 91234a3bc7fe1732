/*
 * Holds one photo: its index, title, optional description, decoded Bitmap and file path.
 */
package com.jalvotia.carpoolingapp.bean;

import android.graphics.Bitmap;

public class PhotoItem {
	private int index;
	private String title;
	private String description;
	private Bitmap image;
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 构造方法
	 * 
	 * @param index
	 *            序号
	 * @param title
	 *            图片标题
	 * @param image
	 *            图片的bitmap对象
	 */
	public PhotoItem(int index, String title, Bitmap image, String path) {
		this.index = index;
		this.title = title;
		this.image = image;
		this.path = path;
	}

	/**
	 * Leaves every field null or 0; afterwards only path and description can be set.
	 */
	public PhotoItem() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
