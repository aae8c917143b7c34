/*
 * Lists album or video folders with a square cover and a name each, for choosing a folder. Each
 * cover is sized to half the screen width and loaded asynchronously on BaseImageTask's shared
 * pool, with one task type for video folders and another for image folders. setAllFolderUrl
 * ensures an entry named AppConfig.APP_FOLDER_NAME exists, updating its cover url or inserting a
 * new entry at the head.
 */
package com.synovex.digitalschool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.FloderImageActivity;
import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.model.FolderEntry;
import com.synovex.digitalschool.util.BaseImageTask;
import com.synovex.digitalschool.util.MemoryCachedImageTask;
import com.synovex.digitalschool.util.PicassoLoadTask;

import java.util.ArrayList;

/**
 * 用于选择相册文件夹或视频文件夹
 */
public class FolderAdapter extends ArrayAdapter {
  /**
   * The same list passed to the superclass; getCount and getItem read it directly.
   */
  private ArrayList<FolderEntry> entries;
  private FloderImageActivity activity;

  /**
   * Read only when a row view is first inflated, so it is zero until getView has inflated one row.
   */
  private int screenWidth;
  private boolean isVideo;
  LayoutInflater inflater;

  public FolderAdapter(FloderImageActivity activity, int id, ArrayList<FolderEntry> floders, boolean isVideo) {
    super(activity, id, floders);
    entries = floders;
    this.activity = activity;
    this.isVideo = isVideo;
    inflater = LayoutInflater.from(activity);
  }

  class ViewHolder {
    ImageView coverView;
    TextView nameView;
  }

  public FolderEntry getEntry(int position) {
    return entries.get(position);
  }

  @Override
  public int getCount() {
    return entries.size();
  }

  @Override
  public Object getItem(int position) {
    return getEntry(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public void setAllFolderUrl(String url) {
    // Set to 1 when an existing entry takes the url; otherwise a new entry with id 0 goes to index
    // 0.
    int found = 0;

    int len = entries.size();
    for (int i = 0; i < len; i++) {
      if (entries.get(i).floderName.equals(AppConfig.APP_FOLDER_NAME)) {
        entries.get(i).floderUrl = url;
        found = 1;
        break;
      }
    }

    if (found != 1) {
      FolderEntry folder = new FolderEntry(0, AppConfig.APP_FOLDER_NAME, url);
      // The adapter is not notified here, so callers must notify it for the new row to appear.
      entries.add(0, folder);
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // 重用以前创建的视图或在没有的情况下重新创建
    if (convertView == null) {
      screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
      convertView = inflater.inflate(R.layout.item_floder_chooser, parent, false);
      holder = new ViewHolder();
      holder.coverView = (ImageView) convertView.findViewById(R.id.iv_floder);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_floder);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.coverView.getLayoutParams();
    // For example, a 1080-pixel-wide screen gives 540 by 540 covers.
    params.width = screenWidth / 2;
    params.height = screenWidth / 2;
    holder.coverView.setLayoutParams(params);

    // A recycled view starts a new load on each bind; the size passed to the task matches the
    // layout size just set.
    if (isVideo) {
      new MemoryCachedImageTask(activity, holder.coverView, false, screenWidth / 2).executeOnExecutor(BaseImageTask.THREAD_POOL,
          new String[] { entries.get(position).floderUrl.toString() });
    } else {
      new PicassoLoadTask(activity, holder.coverView, screenWidth / 2).executeOnExecutor(BaseImageTask.THREAD_POOL,
          new String[] { entries.get(position).floderUrl });
    }

    holder.nameView.setText(entries.get(position).floderName);
    return convertView;
  }
}
