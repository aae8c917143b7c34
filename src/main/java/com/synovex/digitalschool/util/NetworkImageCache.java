/*
 * Keeps downloaded bitmaps in memory for Volley's ImageLoader, which asks getBitmap before a fetch
 * and calls putBitmap after one. getInstance makes the one instance lazily, and its constructor
 * fills the static LruCache that both methods share.
 */
package com.synovex.digitalschool.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class NetworkImageCache implements ImageLoader.ImageCache {

  private static NetworkImageCache instance;
  
  private static LruCache<String, Bitmap> cache;
  
  public static NetworkImageCache getInstance(){
	  
	  if(instance == null){
		  instance = new NetworkImageCache();
	  }
	  
	  return instance;
  }
  
  private NetworkImageCache(){
	  //Get max available VM memory in bytes
	  final int maxMemory = (int) (Runtime.getRuntime().maxMemory());

	  //Use 1/10th of the available memory for this memory cache.
	  final int cacheSize = maxMemory / 10;
	    
	  // With a 256 MB heap limit the bound is 268435456 / 10 = 26843545; how each bitmap counts
	  // against it is left to BitmapLruCache.
	  cache = new BitmapLruCache(this, cacheSize);
  }
  
  
  
  @Override
  public Bitmap getBitmap(String key) {
	  return cache.get(key);
  }

  @Override
  public void putBitmap(String key, Bitmap bitmap) {
	 // An existing entry is kept, and the new bitmap under the same key is dropped. The get here
	 // also marks the entry as recently used.
	 if (getBitmap(key) == null) {
       cache.put(key, bitmap); 
     }
  }
}
