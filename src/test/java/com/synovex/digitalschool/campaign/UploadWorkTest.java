/*
 * Checks UploadWorkActivity for a logged-in student. A photo campaign takes photos picked in
 * FloderImageActivity. A video campaign takes a cover from the system picker and a video found
 * through FloderImageActivity and VideoChooseActivity. Each picker is built from the intent the
 * previous screen started, and its result is handed back with receiveResult, since separately
 * built activities do not pass results on their own. FakeMediaStore supplies the files the pickers
 * list; the server keeps the uploaded bytes, which assertStored compares.
 */
package com.synovex.digitalschool.campaign;

import static com.synovex.digitalschool.campaign.CampaignInfoTest.next;
import static com.synovex.digitalschool.campaign.CampaignInfoTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synovex.digitalschool.FakeMediaStore;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.FloderImageActivity;
import com.synovex.digitalschool.activity.UploadWorkActivity;
import com.synovex.digitalschool.activity.VideoChooseActivity;
import com.synovex.digitalschool.model.FolderEntry;
import com.synovex.digitalschool.server.StandInServer;
import com.synovex.digitalschool.util.ImageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Uploading a work: photos from the album chooser, or a cover photo and a video, sent as multipart. */
@RunWith(RobolectricTestRunner.class)
public class UploadWorkTest {

	/**
	 * The content URIs that FakeMediaStore.add files media under.
	 */
	private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

	private StandInServer server;
	/**
	 * Media added below is placed under this directory, and the cover test reads the original back
	 * from it.
	 */
	private final File sd = Environment.getExternalStorageDirectory();

	@Before
	public void setUp() {
		// The server and media store are ready before the login, and all three before any activity
		// is built.
		server = TestSupport.server();
		FakeMediaStore.install();
		TestSupport.loginStudent();
	}

	private static UploadWorkActivity open(String campaignId, int wtype) {
		// wtype sets the campaign kind: 1 for photos, and 2 for a cover and a video, as these
		// tests use it.
		return Robolectric.buildActivity(UploadWorkActivity.class,
				new Intent().putExtra("campaignId", campaignId).putExtra("wtype", wtype)).setup().get();
	}

	/** Types name and intro, sends, and returns the work the stand-in stored. */
	private JsonObject send(UploadWorkActivity upload, String name, String intro) {
		((EditText) upload.findViewById(R.id.et_works_name)).setText(name);
		((EditText) upload.findViewById(R.id.et_works_intro)).setText(intro);
		upload.findViewById(R.id.right_btn).performClick();
		// Waiting for isFinishing lets the multipart upload complete before the toast and stored
		// work are read.
		assertTrue(TestSupport.idleUntil(upload::isFinishing));
		assertEquals("上传作品成功", ShadowToast.getTextOfLatestToast());
		JsonArray works = server.list("works");
		// The new work is the last entry in the works list.
		JsonObject work = works.get(works.size() - 1).getAsJsonObject();
		assertEquals(name, work.get("title").getAsString());
		assertEquals(intro, work.get("intro").getAsString());
		return work;
	}

	private void assertStored(String path, byte[] bytes) {
		// server.file gives the bytes stored at the path the work record names.
		assertArrayEquals(bytes, server.file(path));
	}

	@Test
	public void photosPickedInTheAlbumAreUploadedAndTheWorkJoinsTheCampaign() throws Exception {
		for (int i = 1; i <= 6; i++) {
			// Six photos in Camera, p1 to p6, with the last argument rising from 1 to 6; the album
			// shows them in reverse, p6 first.
			FakeMediaStore.add(IMAGES, new File(sd, "DCIM/Camera/p" + i + ".jpg"), ("photo" + i).getBytes(), 7, "Camera", i);
		}
		// One screenshot in a second folder, so the album lists three entries counting the
		// all-pictures one.
		FakeMediaStore.add(IMAGES, new File(sd, "Pictures/s.png"), "shot".getBytes(), 8, "Screenshots", 9);
		UploadWorkActivity upload = open("201", 1);
		GridView grid = (GridView) upload.findViewById(R.id.gv_img);
		assertEquals(1, grid.getAdapter().getCount()); // the add cell
		// Tapping the add cell starts the album chooser.
		grid.performItemClick(null, 0, 0);
		Intent pick = next(upload);

		FloderImageActivity album = Robolectric.buildActivity(FloderImageActivity.class, pick).setup().get();
		GridView folders = (GridView) album.findViewById(R.id.gv_img_choose);
		assertEquals(3, folders.getAdapter().getCount());
		assertEquals("全部图片", ((FolderEntry) folders.getAdapter().getItem(0)).floderName);
		assertEquals("Camera", ((FolderEntry) folders.getAdapter().getItem(2)).floderName);
		// Tapping a folder entry swaps the same grid to that folder's photos.
		folders.performItemClick(null, 2, 2);
		assertEquals(6, folders.getAdapter().getCount()); // newest first: p6 .. p1
		for (int i = 0; i < 6; i++) {
			// Five taps select p6 to p2; the sixth tap, on p1, is refused with the five-photo
			// limit toast.
			folders.performItemClick(null, i, i);
		}
		assertEquals("最多只能选择5张照片", ShadowToast.getTextOfLatestToast());
		folders.performItemClick(null, 0, 0); // p6 dropped again
		album.findViewById(R.id.right_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		// Once the album's result is delivered, the grid shows the four chosen photos and the add
		// cell.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		assertEquals(5, grid.getAdapter().getCount()); // four photos and the add cell

		// Sending without a name is refused with a toast asking for it.
		upload.findViewById(R.id.right_btn).performClick();
		assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());
		JsonObject work = send(upload, "荷花", "水彩画，画的是校园池塘");
		assertEquals("201", work.get("activityId").getAsString());
		JsonArray imgs = work.getAsJsonArray("imgs");
		assertEquals(4, imgs.size());
		// The first stored image is photo5, so photos keep their selection order once p6 is
		// dropped.
		assertStored(imgs.get(0).getAsString(), "photo5".getBytes());
		// The campaign's work list then shows the new work ahead of the earlier ones.
		WorkTest.works(new Intent().putExtra("campaignId", "201"), "全部作品", "荷花", "春晓", "静夜思【一等奖】");
	}

	@Test
	public void aVideoCampaignTakesACoverPhotoAndAVideo() throws Exception {
		byte[] photo = "cover".getBytes();
		Uri cover = FakeMediaStore.add(IMAGES, new File(sd, "DCIM/Camera/cover.jpg"), photo, 7, "Camera", 1);
		byte[] video = "a talk".getBytes();
		FakeMediaStore.add(VIDEOS, new File(sd, "Movies/talk.mp4"), video, 9, "Movies", 1);
		UploadWorkActivity upload = open("202", 2);
		// With wtype 2, the tip asks for one cover photo and one video.
		assertEquals("请选择一张封面照片和一个视频", text(upload.getWindow().getDecorView(), R.id.tv_choose_tip));

		GridView grid = (GridView) upload.findViewById(R.id.gv_img);
		grid.performItemClick(null, 0, 0); // the system picker for the cover
		Intent pick = next(upload);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The result carries the cover's content URI.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(cover));
		String copy = (String) grid.getAdapter().getItem(0);
		// The grid item is a file path under ImageUtil.TEMP_DIR that keeps the original's file
		// name.
		assertEquals(ImageUtil.TEMP_DIR + "cover.jpg", copy); // a small copy; the photo stays as it was
		assertTrue(new File(copy).exists());
		assertArrayEquals(photo, Files.readAllBytes(new File(sd, "DCIM/Camera/cover.jpg").toPath()));

		View showVideo = upload.findViewById(R.id.show_video);
		// The video control is shown for a video campaign.
		assertEquals(View.VISIBLE, showVideo.getVisibility());
		showVideo.performClick();
		Intent videoPick = next(upload);
		FloderImageActivity album = Robolectric.buildActivity(FloderImageActivity.class, videoPick).setup().get();
		GridView folders = (GridView) album.findViewById(R.id.gv_img_choose);
		// One folder, Movies, holding the one video.
		assertEquals(1, folders.getAdapter().getCount());
		folders.performItemClick(null, 0, 0);
		Intent choose = next(album);
		assertEquals("Movies", choose.getStringExtra("floderName"));
		VideoChooseActivity videos = Robolectric.buildActivity(VideoChooseActivity.class, choose).setup().get();
		GridView grid2 = (GridView) videos.findViewById(R.id.gv_img_choose);
		assertEquals(1, grid2.getAdapter().getCount());
		grid2.performItemClick(null, 0, 0);
		// The video chooser's result goes to the album, which finishes; the album's own result
		// then goes to the upload screen.
		shadowOf(album).receiveResult(choose, Activity.RESULT_OK, shadowOf(videos).getResultIntent());
		assertTrue(album.isFinishing());
		shadowOf(upload).receiveResult(videoPick, Activity.RESULT_OK, shadowOf(album).getResultIntent());

		JsonObject work = send(upload, "Talk", "intro");
		// The work's url points at the stored video bytes, and its imgs holds only the cover.
		assertStored(work.get("url").getAsString(), video);
		assertEquals(1, work.getAsJsonArray("imgs").size());
	}
}
