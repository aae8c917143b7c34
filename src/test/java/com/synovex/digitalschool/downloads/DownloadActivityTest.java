/*
 * Tests DownloadActivity against a seeded server and the DownloadDao it reads, with external
 * storage reported as mounted so files can be written under AppConfig.VIDEO_DIR. Entries are
 * inserted into the dao before the screen opens, and rows follow insertion order. Each row's
 * download_state icon starts, pauses or plays its entry, or checks it in edit mode. Downloads post
 * their progress to the main looper. Tests therefore idle it until an icon changes, or sleep first
 * so that messages pile up. Finished files are compared byte for byte with what the server holds.
 */
package com.synovex.digitalschool.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.DownloadActivity;
import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.download.DownloadDao;
import com.synovex.digitalschool.model.DownloadEntity;
import com.synovex.digitalschool.server.StandInServer;
import com.synovex.digitalschool.util.MediaUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;

/** The offline list (DownloadActivity): download with progress, play, pause and go on, select all, delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	private StandInServer server;
	private DownloadDao dao;
	private DownloadActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		server = TestSupport.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A separate dao on the application context; the tests read through it the entries and
		// thread ids the screen writes.
		dao = new DownloadDao(RuntimeEnvironment.getApplication());
	}

	/** Queues a seeded course with the url the course screen stores, and returns that url. */
	private String queue(String courseId) {
		// Builds the url from the course's url field the way the course screen does, so the local
		// file name is that url's last segment.
		String url = MediaUtil.buildCourseUrl(server.find("courses", "id", courseId).get("url").getAsString());
		dao.insertDownload(server.find("courses", "id", courseId).get("title").getAsString(), url);
		return url;
	}

	private void open() {
		activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.lv_download);
	}

	/**
	 * Idles the main looper first so posted row updates are applied. The position is a child index
	 * among visible rows, which equals the adapter position only while the list is at the top.
	 */
	private View row(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position);
	}

	private ImageView icon(int position) {
		return (ImageView) row(position).findViewById(R.id.download_state);
	}

	private int iconRes(int position) {
		return shadowOf(icon(position).getDrawable()).getCreatedFromResId();
	}

	private static File fileOf(String url) {
		return new File(AppConfig.VIDEO_DIR, url.substring(url.lastIndexOf('/') + 1));
	}

	@Test
	public void downloadsAQueuedCourseWithItsProgressThenPlaysIt() throws Exception {
		String url = queue("102"); // "有理数 加法.mp4": its stored url already holds the encoded name (S6)
		queue("101");
		open();
		// Two queued entries give two rows, 102 first as it was queued first.
		assertEquals(2, list.getCount());
		assertEquals("七年级数学 有理数的加法", ((TextView) row(0).findViewById(R.id.download_name)).getText().toString());
		assertEquals(R.drawable.ic_download_start, iconRes(0));

		icon(0).performClick();
		assertTrue(TestSupport.idleUntil(() -> iconRes(0) == R.drawable.play_start));
		SeekBar bar = (SeekBar) row(0).findViewById(R.id.download_seek_bar);
		// Max equal to progress shows the whole file was received. The bar counts bytes, as the
		// pause test's comparison with video.length relies on.
		assertEquals(120000, bar.getMax());
		assertEquals(120000, bar.getProgress());
		assertArrayEquals(server.file("/video/有理数 加法.mp4"), Files.readAllBytes(fileOf(url).toPath()));
		// A finished entry's thread id reads -1, and a paused one reads 0.
		assertEquals(-1, dao.getAllDownloads().get(0).getThreadId());
		assertEquals(R.drawable.ic_download_start, iconRes(1));

		icon(0).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(fileOf(url)), play.getData());
		assertEquals("video/*", play.getType());
	}

	@Test
	public void pauseStopsTheDownloadAndStartingAgainGoesOn() throws Exception {
		String url = queue("101");
		// 2 << 20 is 2,097,152 bytes, so there is more to fetch after the first progress update.
		// The fixed seed gives the same bytes every run.
		byte[] video = new byte[2 << 20];
		new Random(7).nextBytes(video);
		server.putFile("/video/math7-1.mp4", video);
		open();
		SeekBar bar = (SeekBar) row(0).findViewById(R.id.download_seek_bar);
		ImageView icon = icon(0);
		// taps pause as soon as the bar moves; seen[1] is the lowest progress shown after that
		int[] seen = {0, Integer.MAX_VALUE};
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Pauses only on the first nonzero progress. Setting seen[0] also ends the loop
				// that waits below.
				if (seen[0] == 0 && progress > 0) {
					seen[0] = progress;
					icon.performClick();
				}
				seen[1] = Math.min(seen[1], progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		icon.performClick();
		// Runs the main looper until that first progress has been handled, which also performs the
		// pause tap.
		while (seen[0] == 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(1000); // time enough for the rest, had it gone on
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.ic_download_start, iconRes(0));
		assertTrue(bar.getProgress() < video.length);
		assertEquals(0, dao.getAllDownloads().get(0).getThreadId());

		// Resets the low mark so it records only progress shown after resuming. A value above zero
		// means the download started from the bytes already saved.
		seen[1] = Integer.MAX_VALUE;
		icon.performClick();
		assertTrue(TestSupport.idleUntil(() -> iconRes(0) == R.drawable.play_start));
		assertTrue("went on from the saved parts, not from 0", seen[1] > 0);
		assertArrayEquals(video, Files.readAllBytes(fileOf(url).toPath()));
	}

	@Test
	public void aFailedDownloadSaysSoAndTheNextTapStartsItAgain() {
		// The server has no file at this url yet, so the first download fails.
		dao.insertDownload("稍后上传的课程", "http://media.app.example/video/later.mp4");
		open();
		icon(0).performClick();
		assertTrue(TestSupport.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.ic_download_start, iconRes(0));

		server.putFile("/video/later.mp4", new byte[] {1, 2, 3, 4, 5, 6, 7});
		icon(0).performClick();
		assertTrue(TestSupport.idleUntil(() -> iconRes(0) == R.drawable.play_start));
	}

	@Test
	public void twoDownloadsAtOnceEachFinishOnTheirOwnRow() throws Exception {
		queue("102");
		queue("101");
		open();
		ImageView first = icon(0), second = icon(1);
		first.performClick();
		second.performClick();
		// The main looper is not idled while sleeping, so both downloads' messages queue up and
		// must each reach their own row.
		Thread.sleep(1000); // both send all their messages before the rows handle any
		assertTrue(TestSupport.idleUntil(() -> iconRes(0) == R.drawable.play_start && iconRes(1) == R.drawable.play_start));
	}

	@Test
	public void aSecondTapBeforeTheRowIsDrawnAgainStopsTheDownload() throws Exception {
		queue("101");
		open();
		ImageView icon = icon(0);
		// holding the server's request log keeps it from answering (the size lookup) until both taps are in
		synchronized (server.log) {
			icon.performClick();
			icon.performClick();
		}
		Thread.sleep(1000); // time enough for the download, had it gone on
		shadowOf(Looper.getMainLooper()).idle();
		// Two taps before the server answers leave the entry stopped, with the start icon and
		// thread id 0, as after a pause.
		assertEquals(R.drawable.ic_download_start, iconRes(0));
		assertEquals(0, dao.getAllDownloads().get(0).getThreadId());
	}

	@Test
	public void scrolledRowsShowTheirOwnEntrysState() {
		queue("102");
		// Eleven more entries make twelve rows, with 102 first; they are never tapped, so they
		// keep the start icon.
		for (int i = 1; i < 12; i++) {
			dao.insertDownload("课程 " + i, "http://media.app.example/video/later" + i + ".mp4");
		}
		open();
		icon(0).performClick();
		assertTrue(TestSupport.idleUntil(() -> iconRes(0) == R.drawable.play_start));
		list.smoothScrollToPosition(11); // the finished row's view goes to an entry further down
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(list.getFirstVisiblePosition() > 0);
		// Every visible child, including the reused view of the finished row, shows the start
		// icon, since only entry 0 finished and it is scrolled out of view.
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(R.drawable.ic_download_start, iconRes(i));
		}
		list.smoothScrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.play_start, iconRes(0));
	}

	@Test
	public void selectAllThenDeleteRemovesTheCheckedRowsAndTheirFiles() throws Exception {
		String kept = queue("101");
		String gone = queue("102");
		// Creates the directory if needed; the one-byte files show which ones the delete removes.
		new File(AppConfig.VIDEO_DIR).mkdirs();
		Files.write(fileOf(kept).toPath(), new byte[] {1});
		Files.write(fileOf(gone).toPath(), new byte[] {2});
		open();
		activity.findViewById(R.id.right_btn).performClick(); // 编辑
		TextView all = (TextView) activity.findViewById(R.id.btn_all_checked);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_view).getVisibility());
		// In edit mode the row icon becomes a checkbox, starting unchecked.
		assertEquals(R.drawable.ic_check_normal, iconRes(0));

		all.performClick();
		assertEquals(R.drawable.ic_check_selected, iconRes(0));
		assertEquals(R.drawable.ic_check_selected, iconRes(1));
		assertEquals("取消全选", all.getText().toString());
		all.performClick(); // all were checked: all are cleared
		assertEquals(R.drawable.ic_check_normal, iconRes(1));
		assertEquals("全选", all.getText().toString());
		// Checking row 1 and then row 0 checks both again, so the label flips back. Unchecking row
		// 0 then leaves only 102 checked.
		icon(1).performClick();
		assertEquals(R.drawable.ic_check_selected, iconRes(1));
		icon(0).performClick();
		assertEquals("取消全选", all.getText().toString());
		icon(0).performClick();

		activity.findViewById(R.id.btn_delete).performClick();
		// Deleting the checked 102 leaves 101 in both the list and the dao, keeps 101's file and
		// removes 102's file.
		assertEquals(1, list.getCount());
		List<DownloadEntity> rows = dao.getAllDownloads();
		assertEquals(1, rows.size());
		assertEquals(kept, rows.get(0).getPath());
		assertTrue(fileOf(kept).exists());
		assertFalse(fileOf(gone).exists());
	}

	@Test
	public void afterADeleteEachRemainingRowShowsItsOwnStateAndStillDownloads() {
		// Rows are later.mp4, 102 and 101. Row 1 is downloaded, then row 0 is checked and deleted,
		// which moves 102 to row 0 and 101 to row 1.
		dao.insertDownload("稍后上传的课程", "http://media.app.example/video/later.mp4");
		queue("102");
		String last = queue("101");
		open();
		icon(1).performClick();
		assertTrue(TestSupport.idleUntil(() -> iconRes(1) == R.drawable.play_start));
		activity.findViewById(R.id.right_btn).performClick(); // 编辑
		icon(0).performClick();
		activity.findViewById(R.id.btn_delete).performClick();
		// Tapping the edit button again leaves edit mode, so the icons show download state once
		// more.
		activity.findViewById(R.id.right_btn).performClick();

		assertEquals(R.drawable.play_start, iconRes(0)); // the finished one
		assertEquals(R.drawable.ic_download_start, iconRes(1)); // the one never downloaded
		assertNull(((TextView) row(1).findViewById(R.id.download_size)).getHint()); // not the deleted row's size
		icon(1).performClick();
		assertTrue(TestSupport.idleUntil(() -> iconRes(1) == R.drawable.play_start));
		assertTrue(fileOf(last).exists());
	}
}
