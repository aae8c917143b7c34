/*
 * Lets the user pick photos, and for video works a video, then uploads them with a name and intro
 * to a campaign. workType 2 means a video work: it shows the video chooser and takes one photo at
 * a time, shrunk and rotated into a temp copy; any other type takes a whole list from the picker
 * and replaces the current one. imagePaths is the same list the PhotoGridAdapter shows, so each
 * change to it is followed by a notify or setAdapter, and upload's result arrives in
 * resultHandler.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.PhotoGridAdapter;
import com.synovex.digitalschool.api.ContentApi;
import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.util.AppLog;
import com.synovex.digitalschool.util.BaseImageTask;
import com.synovex.digitalschool.util.ImageUtil;
import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.util.MemoryCachedImageTask;
import com.synovex.digitalschool.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadWorkActivity extends BaseActivity implements
		PhotoGridAdapter.OnPhotoDeleteListener {

	private MyGridView imageGrid;
	EditText worksNameInput;
	EditText worksIntroInput;
	/**
	 * An empty string means no video is chosen; showChosenVideo sets it only for a file that
	 * exists.
	 */
	String videoPath = "";
	ArrayList<String> imagePaths = new ArrayList<String>();
	PhotoGridAdapter imageAdapter;
	private ImageView videoPreview;
	private String campaignId;
	int workType;

	View.OnClickListener clickListener = new UploadWorkClickListener(this);
	Handler resultHandler = new UploadWorkHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_works);

		campaignId = getIntent().getStringExtra("campaignId");
		// A missing "wtype" extra counts as 1, which takes the multi-image path.
		workType = getIntent().getIntExtra("wtype", 1);
		setupTitleBar(R.string.upload_works, true, true).setOnClickListener(
				clickListener);

		videoPreview = (ImageView) findViewById(R.id.show_video);
		videoPreview.setOnClickListener(clickListener);

		worksNameInput = (EditText) findViewById(R.id.et_works_name);
		worksIntroInput = (EditText) findViewById(R.id.et_works_intro);

		View videoChoooser = findViewById(R.id.tv_choose_video);
		if (workType == 2) {
			((TextView) findViewById(R.id.tv_choose_tip))
					.setText(R.string.choose_video_img);
			videoPreview.setVisibility(View.VISIBLE);
			videoChoooser.setVisibility(View.VISIBLE);
		}

		imageGrid = (MyGridView) findViewById(R.id.gv_img);
		imageAdapter = new PhotoGridAdapter(this, imagePaths, workType, this);
		imageGrid.setAdapter(imageAdapter);
		imageGrid
				.setOnItemClickListener(new UploadWorkItemClickListener(this));
	}

	final void upload(String worksName, String intro) {
		showLoading();// 开始显示进度动画
		File videoFile = null;
		List<File> imageFiles = new ArrayList<File>();
		// Empty or missing paths are dropped, so a photo removed from storage after being chosen
		// is left out of the upload.
		for (String path : imagePaths) {
			File pic = new File(path);
			if (!TextUtils.isEmpty(path) && pic.exists())
				imageFiles.add(pic);
		}

		// The video is sent only for type 2; a missing video file is reported, but the upload
		// still goes ahead without it.
		if (workType == 2 && !TextUtils.isEmpty(videoPath)) {
			videoFile = new File(videoPath);
			if (!videoFile.exists()) {
				Toast.makeText(this, "视频文件不存在", Toast.LENGTH_SHORT).show();
				videoFile = null;
			}
		}
		ContentApi.uploadWork(campaignId, worksName, intro, imageFiles,
				videoFile, resultHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing, and the current choices stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MediaUtil.REQUEST_PICK_VIDEO:
				showChosenVideo(data);
				break;

			case MediaUtil.REQUEST_PICK_IMAGE:
				if (data != null) {
					if (workType == 2) {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							final String imgPath = MediaUtil
									.getPathFromUri(this, selectedImage);
							// The small copy goes to the temp folder under the photo's name, so
							// the user's photo itself stays as it is.
							final String copyPath = ImageUtil.TEMP_DIR + ImageUtil.getFileName(imgPath);
							// A photo already in the list is refused with a toast.
							if (imagePaths.contains(copyPath)) {
								Toast.makeText(this, "已经选择了这张照片", Toast.LENGTH_SHORT)
										.show();
							} else {
								// The source photo's existence is checked only after the name
								// check; as that check compares copyPath, two photos sharing a
								// file name in different folders are treated as the same one.
								File imgFile = new File(imgPath);
								if (!imgFile.exists()) {
									Toast.makeText(this, "文件不存在",
											Toast.LENGTH_SHORT).show();
								} else {
									BitmapFactory.Options options = new BitmapFactory.Options();
									// Decodes at one eighth of each side, so a 4000x3000 photo
									// becomes 500x375, one sixty-fourth of the pixels.
									options.inSampleSize = 8;
									Bitmap bmp = BitmapFactory.decodeFile(
											imgPath, options);

									// The bitmap is turned by its EXIF rotation before the copy is
									// saved.
									int rotation = MediaUtil
											.getExifRotation(imgPath);
									bmp = MediaUtil.rotateBitmap(rotation, bmp);
									final String compressedPath = MediaUtil
											.saveBitmapAsJpeg(bmp, copyPath);
									imagePaths.add(compressedPath);
									imageAdapter.deletable = false;
									imageAdapter.notifyDataSetChanged();
								}
							}
						}
					} else {
						ArrayList<String> result = data
								.getStringArrayListExtra(AppConfig.IMAGE_LIST_FOLDER);
						// A null or empty result keeps the previous list; otherwise the picker's
						// list replaces it entirely.
						if (result != null && !result.isEmpty()) {
							imagePaths.clear();
							imagePaths.addAll(result);
							imageAdapter.deletable = false;
							imageGrid.setAdapter(imageAdapter);
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

	private void showChosenVideo(Intent data) {
		if (data != null) {
			String path = data.getStringExtra("path");
			AppLog.logInfo("path", path);
			if (!TextUtils.isEmpty(path)) {
				File videoFile = new File(path);
				if (!videoFile.exists()) {
					Toast.makeText(this, "视频文件不存在", Toast.LENGTH_SHORT).show();
				} else {
					// The thumbnail is a fifth of the screen width, e.g. 216 px on a 1080 px
					// screen, and is built on BaseImageTask's pool.
					int width = getResources().getDisplayMetrics().widthPixels / 5;
					MemoryCachedImageTask thumbnailTask = new MemoryCachedImageTask(
							UploadWorkActivity.this, videoPreview, false,
							width);
					thumbnailTask.executeOnExecutor(BaseImageTask.THREAD_POOL, new String[] { path });
					videoPath = path;
				}
			} else {
				Toast.makeText(this, "找不到视频文件", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDelete(int position) {
		// position indexes the same list the adapter shows, so the grid stays in step after the
		// notify.
		imagePaths.remove(position);
		imageAdapter.notifyDataSetChanged();
	}
}
