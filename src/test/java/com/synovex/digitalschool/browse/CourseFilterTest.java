/*
 * Robolectric tests of CourseFilterActivity against the seeded test server. open starts the screen
 * and waits for a given number of course rows, and id clicks a row and reads the course of the
 * screen it starts. The tests check the rows, the filter tabs, paging, the collected-courses mode
 * and cancelling a collection.
 */
package com.synovex.digitalschool.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CourseFilterActivity;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.courseinfo.CourseScreen;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.server.StandInServer;
import com.synovex.digitalschool.widget.OptionsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course filter, and my collected courses in the same screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseFilterTest {

	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	private static ListView open(Intent intent, int rows) {
		CourseFilterActivity screen = Robolectric.buildActivity(CourseFilterActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.course_lv);
		// The adapter counts one row beyond the courses, so rows is compared with the count less
		// one.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() - 1 == rows));
		return list;
	}

	private static String id(ListView list, int row) {
		list.performItemClick(null, row, row);
		// getNextStartedActivity also takes the Intent off the queue, so each call sees only the
		// click just made.
		return ((Course) shadowOf((CourseFilterActivity) list.getContext()).getNextStartedActivity()
				.getSerializableExtra("course")).getId();
	}

	@Test
	public void theRowsFilterTheListWhichLoadsMoreAndARowOpensItsCourse() {
		ListView list = open(new Intent(), 10);
		CourseFilterActivity screen = (CourseFilterActivity) list.getContext();
		ViewGroup grades = (ViewGroup) screen.findViewById(R.id.grade_layout);
		ViewGroup subjects = (ViewGroup) screen.findViewById(R.id.subject_layout);
		assertEquals(3, grades.getChildCount());
		assertEquals(4, subjects.getChildCount());
		assertEquals("李老师", ((TextView) ((ViewGroup) screen.findViewById(R.id.teacher_layout)).getChildAt(2)).getText());
		assertTrue(grades.getChildAt(0).isSelected());
		CourseScreen.loadMore(list);
		// The first page holds 10 courses, and CourseScreen.loadMore adds 2 more, 12 in all.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() - 1 == 12));

		grades.getChildAt(2).performClick(); // 八年级
		// Picking the third grade drops the list to 4 courses and takes the selection from the
		// first grade.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() - 1 == 4));
		assertFalse(grades.getChildAt(0).isSelected());
		subjects.getChildAt(2).performClick(); // 数学
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() - 1 == 2));
		assertEquals("八年级数学 全等三角形", CourseHomeTest.title(list, 1));
		// The course screen is opened for a result with request code 11, carrying course 108.
		list.performItemClick(null, 1, 1);
		IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CourseInfoActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(11, next.requestCode);
		assertEquals("108", ((Course) next.intent.getSerializableExtra("course")).getId());
	}

	@Test
	public void myCollectedCoursesAndALongPressCancelsThatRow() {
		TestSupport.loginStudent();
		ListView list = open(new Intent().putExtra("isFromCollect", true), 2); // newest first: 103, 101
		assertEquals("长按可以取消收藏喔", ShadowToast.getTextOfLatestToast());
		// Collected courses come newest first, so row 1 is 101.
		assertEquals("101", id(list, 1));

		// The long press opens an options dialog whose first entry cancels the collection on the
		// server and removes the row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		OptionsDialog dialog = (OptionsDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, 0, 0);
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() - 1 == 1));
		assertEquals("103", id(list, 0));
		// The server's collects list no longer mentions 101 but still holds 103.
		assertFalse(server.list("collects").toString().contains("\"101\""));
		assertTrue(server.list("collects").toString().contains("\"103\""));
	}
}
