package com.synovex.digitalschool.util;

import android.graphics.Bitmap;

/** A LruCache made especially for ImageCache. */
class BitmapLruCache extends android.support.v4.m.i<String, Bitmap> {

    final ImageCache cache;

    BitmapLruCache(ImageCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String file, Bitmap value) {
        // Counts 4 bytes per pixel against the byte limit given to the constructor. Example: a
        // 100x100 bitmap counts 40000.
        return value.getHeight() * value.getWidth() * 4; // ARGB_8888			
    }

}
