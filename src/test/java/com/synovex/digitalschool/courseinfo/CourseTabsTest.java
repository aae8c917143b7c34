/*
 * Checks each tab of the course screen against the seeded data, reaching tabs through
 * CourseScreen.tab and reading lists through texts(). The detail tab is compared for a course
 * opened with moduleType 1 and for a work opened with moduleType 3. The discussions tab exercises
 * paging, with a failed and then retried second page. The notes and chapters tabs exercise
 * praising a row and opening a sibling course from the grid.
 */
package com.synovex.digitalschool.courseinfo;

import static com.synovex.digitalschool.courseinfo.CourseScreen.course;
import static com.synovex.digitalschool.courseinfo.CourseScreen.footer;
import static com.synovex.digitalschool.courseinfo.CourseScreen.loadMore;
import static com.synovex.digitalschool.courseinfo.CourseScreen.open;
import static com.synovex.digitalschool.courseinfo.CourseScreen.tab;
import static com.synovex.digitalschool.courseinfo.CourseScreen.texts;
import static com.synovex.digitalschool.courseinfo.CourseScreen.waitForFirst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.model.Course;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The course screen's tabs: detail, discussions, notes (with praise) and chapters. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabsTest {

	@Rule
	public final CourseScreen.Session session = new CourseScreen.Session();

	private static String text(View v, int id) {
		TextView t = (TextView) v.findViewById(id);
		return t.getText().toString();
	}

	@Test
	public void detailTabShowsACourseWithItsTeacherAndAWorkWithItsAuthor() {
		View course = tab(open(course("1", "101"), 1), 0);
		assertEquals("七年级数学 有理数", text(course, R.id.tv_course_name));
		// The praise count is held in the hint, not the text.
		assertEquals("赞1", ((TextView) course.findViewById(R.id.tv_course_praise)).getHint().toString());
		assertEquals("认识正数、负数和数轴", text(course, R.id.tv_course_intro));
		assertEquals("讲师", text(course, R.id.teacher_or_author));
		assertEquals("王老师", text(course, R.id.tv_user_name));
		assertEquals("数学高级教师，教龄十五年", text(course, R.id.tv_user_content));

		View work = tab(open(course("4", "303"), 3), 0);
		assertEquals("My Dream", text(work, R.id.tv_course_name));
		assertEquals("作品简介", text(work, R.id.intro));
		assertEquals("作者", text(work, R.id.teacher_or_author));
		assertEquals("student1", text(work, R.id.tv_user_name));
		// A work's layout still has tv_user_content, but it is not shown, so the author row has no
		// description line.
		assertFalse(work.findViewById(R.id.tv_user_content).isShown());
	}

	@Test
	public void discussionsComeTenAPageWithLoadMore() {
		ListView list = (ListView) tab(open(course("1", "101"), 1), 1).findViewById(R.id.course_comment_lv);
		waitForFirst(list, 0, "练习第三题不会做");
		// The first page holds exactly ten discussions.
		assertEquals(10, texts(list).size());
		// with the network gone page 2 fails: the footer stops, and the next tap asks for page 2 again
		System.setProperty("http.proxyPort", "1");
		loadMore(list);
		View spinner = footer(list).findViewById(R.id.xlistview_footer_progressbar);
		// The footer's progress bar going away shows that the failed request has been handled.
		assertTrue(TestSupport.idleUntil(() -> spinner.getVisibility() == View.GONE));
		System.setProperty("http.proxyPort", String.valueOf(session.server.port()));
		loadMore(list);
		assertTrue(TestSupport.idleUntil(() -> texts(list).size() == 11));
		// Page 2 adds a single discussion, so 10 + 1 = 11 rows, with the new one last.
		assertEquals("数轴怎么画？", texts(list).get(10));
		// page 2 brought fewer than 10: the footer goes
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	@Test
	public void notesTabListsTheNotesAndANoteIsPraisedOnce() {
		TestSupport.loginStudent();
		ListView list = (ListView) tab(open(course("1", "101"), 1), 2).findViewById(R.id.course_comment_lv);
		waitForFirst(list, 0, "重点：数轴三要素");
		assertEquals(2, texts(list).size());
		// In the notes tab tv_gather is the praise control; its hint holds the count after a tab
		// character. A fresh row view is built for each check, so it reflects the adapter's
		// current data.
		assertEquals("赞\t0", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_gather)).getHint().toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_gather).performClick();
		assertTrue(TestSupport.idleUntil(() -> "赞\t1".equals(((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_gather)).getHint().toString())));
		// The praise is stored with kind "comment" and the first note's id, 514, as target.
		assertTrue(CourseScreen.has(session.server, "praises", "userId", "1", "kind", "comment", "target", "514"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_gather).performClick();
		assertTrue(TestSupport.idleUntil(() -> "已赞过该笔记了".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void chaptersTabNumbersTheVolumesCoursesAndAnotherOneOpens() {
		CourseInfoActivity s = open(course("1", "101"), 1);
		GridView grid = (GridView) tab(s, 3).findViewById(R.id.gv_chapter);
		// The grid's adapter appears only after the chapters load, so both the adapter and its
		// count of three are waited for.
		assertTrue(TestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
		for (int i = 0; i < 3; i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
			assertEquals(String.valueOf(i + 1), cell.getText().toString());
			// Only the first cell, the course already on screen, is selected.
			assertEquals(i == 0, cell.isSelected());
		}
		grid.performItemClick(null, 0, 0);
		// Tapping the course already shown starts no screen.
		assertNull(shadowOf(s).getNextStartedActivity());
		grid.performItemClick(null, 1, 1);
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", ((Course) next.getSerializableExtra("course")).getId());
		// Another cell opens a new CourseInfoActivity for its course, 102, flagged with
		// isFromChapter.
		assertTrue(next.getBooleanExtra("isFromChapter", false));
	}
}
