package com.synovex.digitalschool.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
		  
 final ImageCache2 owner;
  
  BitmapLruCache(final ImageCache2 outer, int maxSize) {
	super(maxSize);
	owner = outer;
  }

  @Override
  protected int sizeOf(String key, Bitmap value) {
      return bitmapSize(key, value);
  }

  protected int bitmapSize(String key, Bitmap value) {
      // Size is in bytes, to match the byte-based maxSize. Example: a 100x100 ARGB_8888 bitmap is
      // 400 * 100 = 40000.
      return value.getRowBytes() * value.getHeight();
  }
}
