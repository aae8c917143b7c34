/*
 * Drives the course screen's download button and the settings' clear-cache action, then checks the
 * result in three places: the toast text, the rows DownloadDao reads back, and the count of the
 * DownloadActivity list. Each test builds its own activities through Robolectric. The
 * CourseScreen.Session rule supplies the session whose server holds the video bytes. The dao is
 * made new before every test on the Robolectric application context, so both tests read and write
 * the same store the screens use.
 */
package com.synovex.digitalschool.downloads;

import static com.synovex.digitalschool.courseinfo.CourseScreen.course;
import static com.synovex.digitalschool.courseinfo.CourseScreen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.activity.DownloadActivity;
import com.synovex.digitalschool.activity.SettingActivity;
import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.courseinfo.CourseScreen;
import com.synovex.digitalschool.download.DownloadDao;
import com.synovex.digitalschool.model.DownloadEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Queueing a course from the course screen (btn_download), and clearing the downloads in the settings. */
@RunWith(RobolectricTestRunner.class)
public class QueueAndClearCacheTest {

	/**
	 * A rule field, so JUnit sets it up around every test; the clear-cache test takes the file
	 * bytes it writes to disk from its server.
	 */
	@Rule
	public final CourseScreen.Session session = new CourseScreen.Session();
	private DownloadDao dao;

	@Before
	public void setUp() {
		dao = new DownloadDao(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds a new DownloadActivity on each call, so the count shows the rows stored at that
	 * moment and not a list filled earlier.
	 */
	private ListView offlineList() {
		DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		return (ListView) list.findViewById(R.id.lv_download);
	}

	@Test
	public void theCourseScreenQueuesACourseOnce() {
		TestSupport.loginStudent();
		CourseInfoActivity screen = open(course("1", "102"), 1);
		screen.findViewById(R.id.btn_download).performClick();
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		// A second click on the same course must not add a row: only the toast changes, and the
		// row count checked below stays at 1.
		screen.findViewById(R.id.btn_download).performClick();
		assertEquals("下载列表中已存在该视频", ShadowToast.getTextOfLatestToast());

		List<DownloadEntity> rows = dao.getAllDownloads();
		assertEquals(1, rows.size());
		assertEquals("http://media.app.example/video/%E6%9C%89%E7%90%86%E6%95%B0%20%E5%8A%A0%E6%B3%95.mp4",
				rows.get(0).getPath());
		assertEquals("七年级数学 有理数的加法", rows.get(0).getName());
		assertEquals(1, offlineList().getCount());
	}

	@Test
	public void clearCacheInTheSettingsRemovesTheRecordsAndTheFiles() throws Exception {
		String url = "http://media.app.example/video/math7-1.mp4";
		dao.insertDownload("七年级数学 有理数", url);
		dao.insertDownload("七年级语文 春", "http://media.app.example/video/chinese7-1.mp4");
		// The file is placed under AppConfig.VIDEO_DIR with the last path segment of the url, so
		// the clear action has a real file to remove; mkdirs covers a directory that does not
		// exist yet.
		File video = new File(AppConfig.VIDEO_DIR, "math7-1.mp4");
		video.getParentFile().mkdirs();
		Files.write(video.toPath(), session.server.file("/video/math7-1.mp4"));

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.tv_clear_cache).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the positive button posted, so the toast, the rows and
		// the file are checked only after that work is done.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(dao.getAllDownloads().isEmpty());
		assertFalse(video.exists());
		assertEquals(0, offlineList().getCount());
	}
}
