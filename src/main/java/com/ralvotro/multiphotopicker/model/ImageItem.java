package com.ralvotro.multiphotopicker.model;

import java.io.Serializable;

/**
 * A picture on the device that can be picked: its media id, the paths of its thumbnail and of the
 * picture itself, and whether it is picked. Lists of it go into Intent extras and, as JSON, into
 * preferences.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}
