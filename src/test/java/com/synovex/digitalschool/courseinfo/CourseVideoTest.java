/*
 * Exercises the course screen's player through the shared LibVLC instance. The media URL is read
 * from its private mrl field and the play state from isPlaying, while the main looper's clock is
 * advanced by whole seconds and the screen's time labels are compared. Two tests drive the
 * lifecycle by hand to check what happens when another screen opens over the player and the user
 * comes back. Those tests build the activity outside CourseScreen.open and destroy it themselves
 * at the end. Playback stops a guest at 180 seconds and lets a logged-in student go past that
 * point.
 */
package com.synovex.digitalschool.courseinfo;

import static com.synovex.digitalschool.courseinfo.CourseScreen.course;
import static com.synovex.digitalschool.courseinfo.CourseScreen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CommentReplyActivity;
import com.synovex.digitalschool.activity.CourseInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.LibVLC;

import java.time.Duration;

/** Watching a course: the player, its controls, full screen, the saved watch and the guest's limit. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoTest {

	@Rule
	public final CourseScreen.Session session = new CourseScreen.Session();

	/**
	 * Advances the main looper's clock, running every callback that falls due, so the player's
	 * timers fire as if that much time had passed.
	 */
	private static void wait(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(CourseInfoActivity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	/**
	 * Reports which drawable resource the play/pause button was last set from, telling play_start
	 * from play_pause.
	 */
	private static int icon(CourseInfoActivity s) {
		return shadowOf(((ImageView) s.findViewById(R.id.ib_btn_play_or_pause)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void videoPlaysWithTimesPauseSeekControlsAndEndAndTheWatchIsSaved() {
		TestSupport.loginStudent();
		CourseInfoActivity s = open(course("1", "102"), 1);
		LibVLC vlc = LibVLC.getInstance();
		assertEquals("http://media.app.example/video/%E6%9C%89%E7%90%86%E6%95%B0%20%E5%8A%A0%E6%B3%95.mp4",
				ReflectionHelpers.getField(vlc, "mrl"));
		View controls = s.findViewById(R.id.video_ctrl_layout);
		assertTrue(TestSupport.idleUntil(() -> controls.isShown()));
		assertFalse(s.findViewById(R.id.pro_layout).isShown());
		// A duration of 00:05:00 is 300 seconds; the later waits are added up against it.
		assertEquals("00:05:00", text(s, R.id.tv_duration));
		wait(2);
		assertEquals("00:00:02", text(s, R.id.tv_curr_time));
		// A logged-in student's playback saves a watch record for course 102 with type "1", the
		// moduleType. No login screen is started.
		assertTrue(TestSupport.idleUntil(() -> CourseScreen.has(session.server, "watches", "userId", "1", "target", "102", "type", "1")));
		assertNull(shadowOf(s).getNextStartedActivity());

		// Tapping the video surface hides the controls, and a second tap shows them again.
		s.findViewById(R.id.surface_view).performClick();
		assertFalse(controls.isShown());
		s.findViewById(R.id.surface_view).performClick();
		assertTrue(controls.isShown());

		s.findViewById(R.id.ib_btn_play_or_pause).performClick();
		assertFalse(vlc.isPlaying());
		assertEquals(R.drawable.play_start, icon(s));
		// While paused, three seconds pass and the time stays at 00:00:02.
		wait(3);
		assertEquals("00:00:02", text(s, R.id.tv_curr_time));
		s.findViewById(R.id.ib_btn_play_or_pause).performClick();
		assertTrue(vlc.isPlaying());
		assertEquals(R.drawable.play_pause, icon(s));

		SeekBar bar = (SeekBar) s.findViewById(R.id.seek_bar_play);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Progress is in milliseconds, so 60000 puts the time at 00:01:00. The change is wrapped
		// in start and stop tracking, as a real drag is.
		drag.onProgressChanged(bar, 60000, true);
		drag.onStopTrackingTouch(bar);
		assertEquals("00:01:00", text(s, R.id.tv_curr_time));
		wait(1);
		assertEquals("00:01:01", text(s, R.id.tv_curr_time));

		// From 1:01, 130 seconds reach 3:11, beyond the 3:00 at which a guest is stopped.
		wait(130); // a logged-in user goes on past 3:00
		assertTrue(vlc.isPlaying());
		// From 3:11, 115 seconds reach 5:06, past the 5:00 duration, so playback has ended and the
		// icon shows play again.
		wait(115); // to the end
		assertFalse(vlc.isPlaying());
		assertEquals(R.drawable.play_start, icon(s));
	}

	@Test
	public void backFromAChapterTheScreenPlaysItsOwnVideoAgain() {
		ActivityController<CourseInfoActivity> first = Robolectric.buildActivity(CourseInfoActivity.class,
				new Intent().putExtra("course", course("1", "101"))).setup();
		CourseInfoActivity s = first.get();
		LibVLC vlc = LibVLC.getInstance();
		// This course's own video URL, kept for comparison after coming back.
		String own = ReflectionHelpers.getField(vlc, "mrl");
		GridView chapters = (GridView) CourseScreen.tab(s, 3).findViewById(R.id.gv_chapter);
		assertTrue(TestSupport.idleUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3));
		chapters.performItemClick(null, 1, 1);
		// the lifecycle as Android runs it: the chapter's screen opens over this one, then back
		first.pause();
		ActivityController<CourseInfoActivity> chapter = Robolectric.buildActivity(CourseInfoActivity.class,
				shadowOf(s).getNextStartedActivity()).setup();
		assertTrue(TestSupport.idleUntil(() -> chapter.get().findViewById(R.id.video_ctrl_layout).isShown()));
		first.stop();
		// While the chapter's screen is in front, the shared player holds the chapter's video
		// instead of this one.
		assertFalse(own.equals(ReflectionHelpers.getField(vlc, "mrl")));
		chapter.get().finish();
		chapter.pause();
		first.restart().resume();
		chapter.stop().destroy();

		// After coming back, the screen has loaded its own video again and is playing it.
		assertTrue(TestSupport.idleUntil(() -> vlc.isPlaying() && icon(s) == R.drawable.play_pause));
		assertEquals(own, ReflectionHelpers.getField(vlc, "mrl"));
		s.findViewById(R.id.ib_btn_play_or_pause).performClick();
		assertFalse(vlc.isPlaying());
		assertEquals(R.drawable.play_start, icon(s));
		first.pause().stop().destroy();
	}

	@Test
	public void backFromTheRepliesScreenTheVideoStaysPausedAtItsPlace() {
		ActivityController<CourseInfoActivity> first = Robolectric.buildActivity(CourseInfoActivity.class,
				new Intent().putExtra("course", course("1", "101"))).setup();
		CourseInfoActivity s = first.get();
		LibVLC vlc = LibVLC.getInstance();
		assertTrue(TestSupport.idleUntil(() -> s.findViewById(R.id.video_ctrl_layout).isShown()));
		// Twenty seconds of playback before leaving sets the position checked on return.
		wait(20);
		ListView discussions = (ListView) CourseScreen.tab(s, 1).findViewById(R.id.course_comment_lv);
		assertTrue(TestSupport.idleUntil(() -> CourseScreen.texts(discussions).size() > 0));
		discussions.performItemClick(null, 0, 0);
		first.pause();
		ActivityController<CommentReplyActivity> replies = Robolectric.buildActivity(CommentReplyActivity.class,
				shadowOf(s).getNextStartedActivity()).setup();
		first.stop();
		replies.get().finish();
		replies.pause();
		first.restart().resume();
		replies.stop().destroy();

		// Two seconds pass after returning and the time stays at 00:00:20, so the player stayed
		// paused. One second after tapping play, it reads 00:00:21.
		wait(2);
		assertFalse(vlc.isPlaying());
		assertEquals(R.drawable.play_start, icon(s));
		assertEquals("00:00:20", text(s, R.id.tv_curr_time));
		s.findViewById(R.id.ib_btn_play_or_pause).performClick();
		wait(1);
		assertEquals("00:00:21", text(s, R.id.tv_curr_time));
		first.pause().stop().destroy();
	}

	/** The phone turns as the screen asked; the screen handles the change itself (manifest configChanges). */
	private static void turn(CourseInfoActivity s, int orientation) {
		// Copies the current configuration so only the orientation differs, then passes it
		// straight to onConfigurationChanged.
		Configuration c = new Configuration(s.getResources().getConfiguration());
		c.orientation = orientation;
		s.onConfigurationChanged(c);
	}

	@Test
	public void fullScreenButtonTurnsToLandscapeWithTheVideoAloneAndBack() {
		CourseInfoActivity s = open(course("1", "101"), 1);
		assertTrue(TestSupport.idleUntil(() -> s.findViewById(R.id.video_ctrl_layout).isShown()));
		s.findViewById(R.id.ib_btn_full_screen).performClick();
		// The button only requests landscape; the layout changes once the configuration change
		// below arrives.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, s.getRequestedOrientation());
		turn(s, Configuration.ORIENTATION_LANDSCAPE);
		assertFalse(s.findViewById(R.id.course_info_pager).isShown());
		assertFalse(s.findViewById(R.id.bottom_layout).isShown());
		// In landscape the tabs and bottom bar are hidden and the video layout takes the full
		// height.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, s.findViewById(R.id.video_layout).getLayoutParams().height);

		s.findViewById(R.id.ib_btn_full_screen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.getRequestedOrientation());
		turn(s, Configuration.ORIENTATION_PORTRAIT);
		assertTrue(s.findViewById(R.id.course_info_pager).isShown());
		assertTrue(s.findViewById(R.id.bottom_layout).isShown());
	}

	@Test
	public void guestIsStoppedAtThreeMinutesWithATip() {
		CourseInfoActivity s = open(course("1", "101"), 1);
		assertTrue(TestSupport.idleUntil(() -> s.findViewById(R.id.video_ctrl_layout).isShown()));
		// At 178 seconds the guest is still playing. The next two seconds reach 180, where
		// playback stops with the tip and both the time and the seek bar go back to zero.
		wait(178);
		assertTrue(LibVLC.getInstance().isPlaying());
		wait(2);
		assertFalse(LibVLC.getInstance().isPlaying());
		assertEquals("未登录用户只能观看前3分钟，如需继续观看，请登录！", ShadowToast.getTextOfLatestToast());
		assertEquals("00:00:00", text(s, R.id.tv_curr_time));
		assertEquals(0, ((SeekBar) s.findViewById(R.id.seek_bar_play)).getProgress());
	}
}
