/*
 * Runs the work-list and player screens under Robolectric against the StandInServer from
 * TestSupport.server(), which setUp takes before each test. The works helper builds a WorkActivity
 * from an intent and waits for its adapter. It then checks the screen title and each row's name in
 * order. Each test picks the list through the intent's extras: a campaign's award works, all of
 * its works, a navigation node's works, or the logged-in student's own works. The first test also
 * goes from a campaign's preview list into PlayerActivity, toggles play and pause through LibVLC,
 * and opens a work from the full list into CourseInfoActivity.
 */
package com.synovex.digitalschool.campaign;

import static com.synovex.digitalschool.campaign.CampaignInfoTest.next;
import static com.synovex.digitalschool.campaign.CampaignInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CampaignInfoActivity;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.activity.PlayerActivity;
import com.synovex.digitalschool.activity.WorkActivity;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

/** Works: a campaign's award or all works, a navigation node's, my works; a work opens, and plays. */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {

	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	/** The work list the intent opens, once loaded: the works' titles and the screen's title. */
	static WorkActivity works(Intent intent, String title, String... titles) {
		// setup() takes the activity through create, start and resume, so loading begins here. The
		// adapter appears only once loading ends, hence the wait below.
		WorkActivity screen = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.work_lv);
		// The result of idleUntil is asserted, so a list that never loads fails here rather than
		// with a null adapter further down.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null));
		assertEquals(title, text(screen.getWindow().getDecorView(), R.id.title_tv));
		// One row more than the titles is expected: for example, two titles mean a count of three.
		// The loop below reads only the first titles.length rows.
		assertEquals(titles.length, list.getAdapter().getCount() - 1); // and the footer
		for (int i = 0; i < titles.length; i++) {
			// Each row is inflated anew with a null convertView and read by works_name. Award
			// names come back with a bracketed suffix, as the expected strings show.
			assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.works_name));
		}
		return screen;
	}

	@Test
	public void aCampaignsAwardAndAllWorksOpenFromItsInfoAndAWorkOpensAndPlays() {
		JsonObject work = new JsonObject();
		// The added work belongs to campaign 202, which is opened below, and has an empty award.
		// So it shows under all works but not among the award works.
		for (String[] kv : new String[][] { { "id", "304" }, { "activityId", "202" }, { "userId", "2" },
				{ "title", "Hello" }, { "img", "/img/work1.png" }, { "award", "" } }) {
			work.addProperty(kv[0], kv[1]);
		}
		// Added to the server's works before the info screen opens, so that screen's lists include
		// it.
		server.list("works").add(work);
		CampaignInfoActivity info = CampaignInfoTest.open(CampaignInfoTest.campaign(server, "202"));

		ListView preview = (ListView) info.findViewById(R.id.temp_work_lv);
		// Position 0 of the preview is not the Hello work: the started intent names
		// /video/work303.mp4.
		preview.performItemClick(null, 0, 0);
		Intent play = next(info);
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("/video/work303.mp4", play.getStringExtra("rUrl"));
		// Playback starts as soon as the player is built with that intent, as the isPlaying check
		// on the LibVLC instance shows.
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
		LibVLC vlc = LibVLC.getInstance();
		assertTrue(vlc.isPlaying());
		ImageView button = (ImageView) player.findViewById(R.id.ib_btn_play_or_pause);
		// The icon becomes play_pause only once playback runs, so the check waits instead of
		// reading it at once.
		assertTrue(TestSupport.idleUntil(
				() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.play_pause));
		// One click pauses playback and swaps the icon to play_start.
		button.performClick();
		assertFalse(vlc.isPlaying());
		assertEquals(R.drawable.play_start, shadowOf(button.getDrawable()).getCreatedFromResId());
		// An intent without rUrl makes PlayerActivity finish itself and show a toast.
		PlayerActivity none = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup().get(); // a photo work
		assertTrue(none.isFinishing());
		assertEquals("该作品没有可播放的视频", ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.look_award_work).performClick();
		// Only the seeded awarded work is listed; Hello, with its empty award, is left out.
		works(next(info), "获奖作品", "My Dream【二等奖】");
		info.findViewById(R.id.look_all_work).performClick();
		WorkActivity all = works(next(info), "全部作品", "Hello", "My Dream【二等奖】");
		ListView list = (ListView) all.findViewById(R.id.work_lv);
		// Position 1 is the awarded work. It opens CourseInfoActivity with moduleType 3 and a
		// Course whose id is 303.
		list.performItemClick(null, 1, 1);
		Intent open = next(all);
		assertEquals(CourseInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("moduleType", 0));
		assertEquals("303", ((Course) open.getSerializableExtra("course")).getId());
	}

	@Test
	public void aNavigationNodesWorksAndMyWorks() {
		// The works come from navId, and the screen title comes from navTitle.
		works(new Intent().putExtra("isFromNavigation", true).putExtra("navId", "4").putExtra("navTitle", "学生作品"),
				"学生作品", "静夜思【一等奖】", "春晓", "My Dream【二等奖】");
		// My works needs a logged-in user, so the student logs in before this second list.
		TestSupport.loginStudent();
		works(new Intent().putExtra("isFromMyWork", true), "我的作品", "My Dream【二等奖】", "静夜思【一等奖】");
	}
}
