/*
 * Checks the course screen's bottom buttons against a freshly seeded server. A guest is sent to
 * login by each button. A logged-in student's praise and collect are stored once on the server,
 * and a second tap is refused with a toast. Each tap is followed by idling the main looper until
 * the expected toast appears.
 */
package com.synovex.digitalschool.courseinfo;

import static com.synovex.digitalschool.courseinfo.CourseScreen.course;
import static com.synovex.digitalschool.courseinfo.CourseScreen.open;
import static com.synovex.digitalschool.courseinfo.CourseScreen.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The course screen's buttons: praise, collect and share, and login first for a guest. */
@RunWith(RobolectricTestRunner.class)
public class CourseActionsTest {

	@Rule
	public final CourseScreen.Session session = new CourseScreen.Session();

	/**
	 * Clearing the toast record first means a toast with the same text left by an earlier tap
	 * cannot satisfy the wait. The assertion message is the expected text, so a timeout names the
	 * toast that never came.
	 */
	private static void tapAndWaitForToast(CourseInfoActivity s, int button, String toast) {
		ShadowToast.reset();
		s.findViewById(button).performClick();
		assertTrue(toast, TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aGuestIsSentToLoginByThePostDownloadShareCollectAndPraiseButtons() {
		CourseInfoActivity s = open(course("1", "101"), 1);
		// getNextStartedActivity consumes the recorded intent, so each pass checks only the launch
		// caused by its own click.
		for (int id : new int[] {R.id.btn_comment, R.id.btn_note, R.id.btn_download, R.id.btn_share, R.id.btn_collect,
				R.id.btn_praise}) {
			s.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void praiseTheCourseCountsOnceThenSaysPraisedAlready() {
		TestSupport.loginStudent();
		CourseInfoActivity s = open(course("1", "101"), 1);
		TextView praise = (TextView) tab(s, 0).findViewById(R.id.tv_course_praise);
		// The praise count lives in the hint, not the text. It goes from 1 to 2 after the first
		// tap and stays at 2 when the repeat is refused.
		assertEquals("赞1", praise.getHint().toString());
		tapAndWaitForToast(s, R.id.btn_praise, "赞成功！");
		assertEquals("赞2", praise.getHint().toString());
		assertTrue(CourseScreen.has(session.server, "praises", "userId", "1", "kind", "course", "target", "101"));
		tapAndWaitForToast(s, R.id.btn_praise, "已赞过了");
		assertEquals("赞2", praise.getHint().toString());
	}

	@Test
	public void collectTheCourseOnceThenSaysCollectedAlready() {
		TestSupport.loginStudent();
		CourseInfoActivity s = open(course("1", "102"), 1);
		tapAndWaitForToast(s, R.id.btn_collect, "收藏成功");
		assertTrue(CourseScreen.has(session.server, "collects", "userId", "1", "kind", "course", "target", "102"));
		tapAndWaitForToast(s, R.id.btn_collect, "已收藏过该课程");
	}

	@Test
	public void shareReportsThatNoPlatformWasReached() {
		TestSupport.loginStudent();
		tapAndWaitForToast(open(course("1", "101"), 1), R.id.btn_share, "分享失败 : error code : 40000");
	}
}
