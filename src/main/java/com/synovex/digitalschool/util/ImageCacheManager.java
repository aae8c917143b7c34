/*
 * Holds one process-wide ImageCache, created lazily on the first getInstance call. Its cache field
 * is filled in by its users.
 */
package com.synovex.digitalschool.util;

public class ImageCacheManager
{
	private static ImageCacheManager instance;

	public static ImageCacheManager getInstance()
	{
		if (instance == null)
		{
			instance = new ImageCacheManager();
		}
		return instance;
	}

	/**
	 * A custom LruCache for Media Items.
	 */
	public ImageCache imageCache;
}
