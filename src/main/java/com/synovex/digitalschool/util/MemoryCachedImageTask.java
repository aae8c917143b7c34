package com.synovex.digitalschool.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.ImageView;

/**
 * 带缓存的图片对象
 */
public class MemoryCachedImageTask extends
        BaseImageTask<String, String, String>
{
    public Activity activity;

    private ImageView imageView;

    private int imageSize;

    private boolean cacheOnly;

    private static ImageCache bitmapCache;

    /**
     * 构造函数
     *
     * @param activity
     * @param view
     * @param cacheOnly
     * @param imageSize
     */
    public MemoryCachedImageTask(final Activity activity, final ImageView view,
            boolean cacheOnly, int imageSize)
    {
        imageView = view;
        this.activity = activity;
        this.imageSize = imageSize;
        this.cacheOnly = cacheOnly;

        // Use a memory cache, size = 1/8 of application available memory
        int memClass = ( (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Use 1/8th of the available memory for this memory cache.
        int memCacheSize = 1024 * 1024 * memClass / 8;
        // The ImageCache is shared through ImageCacheManager and created only by the first task.
        // Later tasks' memory size and imageSize are ignored.
        ImageCacheManager instance = ImageCacheManager.getInstance();
        bitmapCache = instance.imageCache;
        // 确保bitmapCache只会在第一次初始化时实例化
        if (bitmapCache == null)
        {
            // Example: a memory class of 64 gives 1024*1024*64/8 = 8388608 bytes. BitmapLruCache
            // counts bitmap bytes against this limit.
            bitmapCache = new ImageCache(memCacheSize, this.imageSize,
                    this.imageSize);
            instance.imageCache = bitmapCache;
        }

    }

    @Override
    protected String doInBackground(String... params)
    {
        // Only the first parameter is used; an empty params array throws.
        return params[0].toString();
    }

    @Override
    protected void onPostExecute(String path)
    {
        // Load thumbnail of a specific media item.
        bitmapCache.loadThumbnail(activity, path, imageView, cacheOnly);
    }

}
