/*
 * Keeps video thumbnails in a memory LruCache keyed by file path and fills it in the background.
 * loadThumbnail shows a cached bitmap at once, or a placeholder on a miss. On a miss it also
 * starts a VideoThumbnailTask that creates, scales and caches a frame, then asks the list adapter
 * to redraw so the next loadThumbnail call finds the bitmap. loadingPaths holds the paths whose
 * task is running, so a path is not loaded twice at once.
 */
package com.synovex.digitalschool.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.FloderImageActivity;
import com.synovex.digitalschool.activity.VideoChooseActivity;
import com.synovex.digitalschool.adapter.FolderAdapter;
import com.synovex.digitalschool.adapter.ImageChooserAdapter;

import java.util.ArrayList;

/**
 * 图片缓存类
 *
 */
public class ImageCache {
    private android.support.v4.util.LruCache<String, Bitmap> memoryCache;
    /**
     * Width and height in pixels of every cached thumbnail.
     */
    private int thumbnailSize;
    private ArrayList<String> loadingPaths;

    /**
     * 构造函数
     *
     * @param memCacheSize      内部缓存大小
     * @param thumbnailSize     缩略图大小
     * @param diskThumbnailSize 文件系统缩略图大小(暂未使用)
     */
    public ImageCache(int memCacheSize, int thumbnailSize,
                      int diskThumbnailSize) {
        this.thumbnailSize = thumbnailSize;

        // Init memory cache...
        memoryCache = new BitmapLruCache(this, memCacheSize);
        loadingPaths = new ArrayList<String>();
    }

    /**
     * 存入缓存
     *
     * @param filePath
     * @param bitmap
     */
    private void putBitmap(String filePath, Bitmap bitmap) {

        // The first bitmap stored for a path is kept, and a later one is dropped.
        if (getBitmap(filePath) == null) {
            memoryCache.put(filePath, bitmap);
        }
    }

    /**
     * 从内存缓存获取图片
     *
     * @param imagePath
     * @return
     */
    private Bitmap getBitmap(String imagePath) {
        return memoryCache.get(imagePath);
    }

    /**
     * 加载缩略图
     *
     * @param context
     * @param filePath
     * @param view
     * @param cacheOnly
     */
    public void loadThumbnail(Activity context, String filePath,
                              ImageView view, boolean cacheOnly) {
        // Check memory cache for thumbnail.
        Bitmap bitMapThumb = getBitmap(filePath);
        if (bitMapThumb != null) {
            // Bitmap found in memory cache
            view.setImageBitmap(bitMapThumb);
        } else {
            // The placeholder is shown until the adapter redraws after a load.
            view.setImageResource(R.drawable.default_img);

            // 加载缩略图
            if (!cacheOnly && !loadingPaths.contains(filePath)) {
                if (context instanceof VideoChooseActivity) {
                    new VideoThumbnailTask(filePath, ((VideoChooseActivity) context).getVideoAdapter())
                            .execute();
                } else if (context instanceof FloderImageActivity) {
                    new VideoThumbnailTask(filePath, ((FloderImageActivity) context).getAdapter()).execute();
                }
            }
        }
    }

    private class VideoThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        private String path;
        private ImageChooserAdapter chooserAdapter;
        private FolderAdapter folderAdapter;

        public VideoThumbnailTask(String path,
                                  ImageChooserAdapter chooserAdapter) {
            this.chooserAdapter = chooserAdapter;
            this.path = path;
        }
        public VideoThumbnailTask(String path,
                                  FolderAdapter folderAdapter) {
            this.folderAdapter = folderAdapter;
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work. A loadThumbnail call made while
            // this task runs therefore sees the path and starts no second task.
            loadingPaths.add(path);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                // 调用ThumbnailUtils类的静态方法createVideoThumbnail获取视频的截图
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                if (bitmap != null) {
                    // 生成缩略图，待用
                    bitmap = Bitmap.createScaledBitmap(bitmap, thumbnailSize,
                            thumbnailSize, false);
                    putBitmap(path, bitmap);
                }
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                bitmap = null;
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap bitmap) {
            notifyAdapter(bitmap);
        }

        protected void notifyAdapter(Bitmap bitmap) {
            // The path is removed even on failure, so a later loadThumbnail can try it again.
            loadingPaths.remove(path);
            // The adapter is refreshed only on success. chooserAdapter is used when set, otherwise
            // folderAdapter.
            if (bitmap != null) {
                if(chooserAdapter != null)
                    this.chooserAdapter.notifyDataSetChanged();
                else
                    this.folderAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 清除所有缓存
     */
    public void clear() {
        // Drops every thumbnail. Paths still loading are unaffected and are cached when their
        // tasks finish.
        memoryCache.evictAll();
    }
}
