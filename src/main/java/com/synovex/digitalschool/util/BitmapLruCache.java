/*
 * An LruCache whose size is counted in bytes of bitmap pixel data, so maxSize is a byte budget.
 * Each constructor fills one of the two owner fields and leaves the other null.
 */
package com.synovex.digitalschool.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** A LruCache made especially for ImageCache and NetworkImageCache. */
class BitmapLruCache extends LruCache<String, Bitmap> {

    final ImageCache cache;

    final NetworkImageCache owner;

    BitmapLruCache(ImageCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
        this.owner = null;
    }

    BitmapLruCache(final NetworkImageCache owner, int maxSize) {
        super(maxSize);
        this.cache = null;
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String file, Bitmap value) {
        // For example, a bitmap 100 pixels high with 400-byte rows counts as 40000.
        return value.getRowBytes() * value.getHeight();
    }

}
