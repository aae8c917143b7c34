/*
 * Shows picked photos in a grid, plus one trailing add-picture cell while there is room. Photo
 * cells load a thumbnail sized to a fifth of the screen width. When deletable is set, they show a
 * delete button that reports the cell's position through OnPhotoDeleteListener. Removal is left to
 * that listener; this adapter only draws what the list holds.
 */
package com.synovex.digitalschool.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.util.BaseImageTask;
import com.synovex.digitalschool.util.PicassoLoadTask;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private List<String> photos;
	private int maxCount;
	private Context context;
	private LayoutInflater inflater;
	
	/**允许删除*/
	public boolean deletable = false;

	public PhotoGridAdapter(Context c, List<String> photos, int maxCount, OnPhotoDeleteListener deleteListener) {
		this.context = c;
        DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
        // Screen width in pixels, read once; thumbnails use a fifth of it.
        itemSize = dMetrics.widthPixels;
		this.photos = photos;
		this.maxCount = maxCount;
		inflater = LayoutInflater.from(context);
		this.deleteListener = deleteListener;
	}
	
	/**
	 * Package-visible so PhotoDeleteClickListener can call it; it may be null.
	 */
	OnPhotoDeleteListener deleteListener;
	
	public static interface OnPhotoDeleteListener{
		public void onDelete(int position);
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (photos != null) {
			count = photos.size();
			// The add cell appears only below a limit: 5 when maxCount is 1, otherwise 1. With
			// maxCount 1 and 3 photos the count is 4; with maxCount 9 and no photos it is 1, just
			// the add cell; a null list gives 0.
			if (count < (maxCount == 1 ? 5 : 1)) {
				count++;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The add cell and any position past the photos yield null.
		return photos != null && position < photos.size() ? photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int itemSize;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PhotoHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_photo, null);
			holder = new PhotoHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_publish_img);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		
		// The cell just past the last photo is the add cell; photos is never null here, since
		// getCount returns 0 for a null list.
		if (position == photos.size()) {
			
			holder.image.setImageResource(R.drawable.icon_add_pic);
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			
			String url = photos.get(position);
			// Thumbnail target is a fifth of the screen width, e.g. 216 pixels on a 1080-pixel
			// screen.
			new PicassoLoadTask(context, holder.image, itemSize/5
					).executeOnExecutor(BaseImageTask.THREAD_POOL, url);
			
			holder.deleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
			// A new listener on each bind captures the current position, so a recycled view
			// reports the photo it now shows.
			holder.deleteButton.setOnClickListener(new PhotoDeleteClickListener(this, position));
		}

		return convertView;
	}

	private class PhotoHolder {
		private ImageView image;
		private ImageView deleteButton;
	}
}
