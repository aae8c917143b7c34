/*
 * Lists device videos from the media store in a grid, newest first by date taken. onCreate shows
 * only the videos in the bucket named by the "floderName" extra, while loadAllVideos, used by
 * addVideo before any grid exists, shows every video/mp4 file. showVideoGrid copies each row's
 * file path into an unselected ImageStateEntry and closes the cursor, so the adapter never reads
 * the cursor afterwards.
 */
package com.synovex.digitalschool.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.ImageChooserAdapter;
import com.synovex.digitalschool.model.ImageStateEntry;

import java.util.ArrayList;

public class VideoChooseActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private static final String DATA_COLUMN = MediaStore.MediaColumns.DATA;
	private static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

	private GridView videoGrid;
	private Cursor cursor;
	ImageChooserAdapter videoAdapter;
	private ArrayList<ImageStateEntry> videoEntries;
	private int dataColumnIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_choose);
		setupTitleBar(R.string.local_video, true, false);

		videoGrid = (GridView) findViewById(R.id.gv_img_choose);
		loadVideosFromFolder(getIntent().getStringExtra("floderName"));
	}

	private void loadVideosFromFolder(String folderName) {
		try {
			String whereClause = MediaStore.Video.Media.BUCKET_DISPLAY_NAME
					+ " = ?";
			String[] projection = new String[] { DATA_COLUMN,
					MediaStore.MediaColumns._ID };
			// String.valueOf turns a missing extra into the text "null", which then matches only a
			// bucket of that name.
			cursor = getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					whereClause, new String[] { String.valueOf(folderName) },
					MediaStore.Video.Media.DATE_TAKEN + " DESC");
			showVideoGrid();
		} catch (Exception ex) {
			// Any exception here, including one thrown by showVideoGrid, is only printed, and the
			// grid is left as it was.
			ex.printStackTrace();
		}
	}

	public void loadAllVideos() {
		try {
			String[] projection = new String[] { DATA_COLUMN,
					MediaStore.MediaColumns._ID };
			cursor = getContentResolver().query(VIDEO_URI, projection,
					"mime_type=?", new String[] { "video/mp4" } ,MediaStore.Video.Media.DATE_TAKEN + " DESC");
			showVideoGrid();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showVideoGrid() {
		int count = cursor.getCount();
		// With no rows the adapter stays null and no scroll listener is set, so
		// onScrollStateChanged never reaches a null adapter.
		if (count > 0) {
			dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			cursor.moveToFirst();
			videoEntries = new ArrayList<ImageStateEntry>();
			String filePath;
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				filePath = cursor.getString(dataColumnIndex);
				videoEntries.add(new ImageStateEntry(filePath, false));
			}
			videoAdapter = new ImageChooserAdapter(this, 0, videoEntries, null,
					true);
			videoGrid.setAdapter(videoAdapter);
			videoGrid.setOnScrollListener(this);
		} else {
			Toast.makeText(this, "找不到视频文件", Toast.LENGTH_SHORT).show();
		}
		videoGrid.setOnItemClickListener(new VideoChooseItemClickListener(this));
		cursor.close();
	}

	public void addVideo(String path) {
		if (videoAdapter != null) {
			ImageStateEntry imageStateEntry = new ImageStateEntry(path, false);
			// A new video goes to the front, matching the newest-first order of the query.
			videoEntries.add(0, imageStateEntry);
			videoAdapter.notifyDataSetChanged();
		} else {
			// 重新装载所有视频
			loadAllVideos();
		}
	}

	public ImageChooserAdapter getVideoAdapter() {
		return videoAdapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Leaves the items alone during a fling and redraws them once scrolling is idle or
	 * finger-driven again.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view == videoGrid) {
			if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				videoAdapter.notifyDataSetChanged();
			}
		}
	}
}
