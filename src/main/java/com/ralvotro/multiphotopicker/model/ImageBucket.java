/*
 * Plain holder for one album: its name, its list of images, an image count and a flag marking it
 * as selected.
 */
package com.ralvotro.multiphotopicker.model;

import java.util.List;

/**
 * ClassName: ImageBucket <br/>
 * Function: 封装相册，包含bucketName和List<ImageItem>
 * */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public boolean isSelected = false;
}
