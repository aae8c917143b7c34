/*
 * Picks up to five images, or one video, from the device's MediaStore in one grid. The grid first
 * shows folders, then, once an image folder is tapped, that folder's images. A null imageAdapter
 * marks the folder stage, so onItemClick reads the folder adapter until showImages sets it. The
 * selected list is shared with the image adapter and returned whole by the right button. A video
 * result from VideoChooseActivity is passed straight back as this screen's result.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.FolderAdapter;
import com.synovex.digitalschool.adapter.ImageChooserAdapter;
import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.model.FolderEntry;
import com.synovex.digitalschool.model.ImageStateEntry;
import com.synovex.digitalschool.util.MediaUtil;

import java.util.ArrayList;

/**
 * The album chooser. It lists the device's image folders ("isVideo": video folders) from
 * MediaStore. An image folder then shows its images to pick, at most five, and the right button
 * returns the picked paths under AppConfig.IMAGE_LIST_FOLDER (which also brings the current
 * selection). A video folder goes to VideoChooseActivity, whose chosen "path" is handed back.
 */
public class FloderImageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Checked only when adding. A passed-in list of more than five keeps all its paths, and new
	 * picks are refused until enough are dropped.
	 */
	private static final int MAX_IMAGES = 5;

	private GridView grid;
	private FolderAdapter adapter;
	/** Set once a folder's images show. */
	private ImageChooserAdapter imageAdapter;
	private boolean isVideo;
	private ArrayList<String> selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_choose);
		isVideo = getIntent().getBooleanExtra("isVideo", false);
		// A copy: the caller's list is replaced only by the result.
		selected = new ArrayList<String>();
		if (getIntent().getStringArrayListExtra(AppConfig.IMAGE_LIST_FOLDER) != null) {
			selected.addAll(getIntent().getStringArrayListExtra(AppConfig.IMAGE_LIST_FOLDER));
		}

		// Only images are returned by the right button; a video returns once it is chosen.
		setupTitleBar(isVideo ? R.string.local_video : R.string.local_album, true, !isVideo)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setResult(RESULT_OK, new Intent().putStringArrayListExtra(AppConfig.IMAGE_LIST_FOLDER, selected));
						finish();
					}
				});
		setRightButtonText(R.string.confirm);

		grid = (GridView) findViewById(R.id.gv_img_choose);
		grid.setOnItemClickListener(this);
		showFolders();
	}

	/**
	 * One entry per bucket, newest file first, which is the bucket's cover. Image folders get a
	 * first entry for all images.
	 */
	private void showFolders() {
		// The video query also uses the Images column constants; both tables have the bucket id,
		// bucket name and date taken columns.
		Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ArrayList<FolderEntry> folders = new ArrayList<FolderEntry>();
		// Path of the newest file overall, which becomes the cover of the all-images entry.
		String newest = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Rows come newest first, so the first row seen for a bucket supplies its cover.
				FolderEntry folder = new FolderEntry(cursor.getInt(1), cursor.getString(2), cursor.getString(0));
				if (newest == null) {
					newest = folder.floderUrl;
				}
				// contains relies on FolderEntry.equals to decide which rows share a folder.
				if (!folders.contains(folder)) {
					folders.add(folder);
				}
			}
			cursor.close();
		}
		adapter = new FolderAdapter(this, 0, folders, isVideo);
		// With no images at all, setAllFolderUrl is skipped.
		if (!isVideo && newest != null) {
			adapter.setAllFolderUrl(newest);
		}
		grid.setAdapter(adapter);
	}

	private void showImages(FolderEntry folder) {
		// The all-images entry is recognised by id 0 together with the app folder name, and its
		// query has no bucket filter.
		boolean all = folder.floderId == 0 && AppConfig.APP_FOLDER_NAME.equals(folder.floderName);
		ArrayList<ImageStateEntry> images = new ArrayList<ImageStateEntry>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.MediaColumns.DATA }, all ? null : MediaStore.Images.Media.BUCKET_ID + " = ?",
				all ? null : new String[] { String.valueOf(folder.floderId) },
				MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(new ImageStateEntry(cursor.getString(0), false));
			}
			cursor.close();
		}
		// The adapter is given selected itself, so changes from taps show after
		// notifyDataSetChanged.
		imageAdapter = new ImageChooserAdapter(this, 0, images, selected, false);
		grid.setAdapter(imageAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null imageAdapter means the grid still shows folders. A video folder opens
		// VideoChooseActivity by the folder's name; an image folder switches the grid to its
		// images.
		if (imageAdapter == null) {
			FolderEntry folder = adapter.getEntry(position);
			if (isVideo) {
				Intent intent = new Intent(this, VideoChooseActivity.class);
				intent.putExtra("floderName", folder.floderName);
				startActivityForResult(intent, MediaUtil.REQUEST_PICK_VIDEO);
			} else {
				showImages(folder);
			}
			return;
		}
		// A tap picks an image or drops it again; the adapter shows the picked ones checked.
		String url = imageAdapter.getEntry(position).url;
		// Example: with five picked, tapping a picked image drops the count to four; tapping a new
		// one only shows the limit toast.
		if (selected.contains(url)) {
			selected.remove(url);
		} else if (selected.size() >= MAX_IMAGES) {
			Toast.makeText(this, R.string.select_img_over, Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(url);
		}
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a video pick comes back here. Its intent becomes this screen's result unchanged,
		// and a cancelled pick leaves the folders shown.
		if (requestCode == MediaUtil.REQUEST_PICK_VIDEO && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * The folder list's adapter, which ImageCache refreshes once a video cover is loaded.
	 */
	public FolderAdapter getAdapter() {
		return adapter;
	}
}
