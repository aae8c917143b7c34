/*
 * Checks course search in CourseSearchActivity: a keyword typed and searched fills the result
 * list, load more appends to it, and each keyword is kept in a history grid, newest first. The
 * history is checked again in a second activity built in the same test, where tapping an entry
 * puts it back in the search box without making a duplicate entry.
 */
package com.synovex.digitalschool.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.activity.CourseSearchActivity;
import com.synovex.digitalschool.courseinfo.CourseScreen;
import com.synovex.digitalschool.model.Course;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Course search: results with load more, the keywords kept as history, a result opening its course. */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchTest {

	private CourseSearchActivity screen;

	/**
	 * Looked up on every call, so the lambdas below always read the current view.
	 */
	private ListView results() {
		return (ListView) screen.findViewById(R.id.lv_search_result);
	}

	private void search(String keyword, int rows) {
		((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
		screen.findViewById(R.id.search_text).performClick();
		// Both the row count and the first title are checked, so a list still showing the previous
		// keyword's results is not taken for the new one; minus 1 drops the footer.
		assertTrue(keyword, TestSupport.idleUntil(() -> results().getAdapter().getCount() - 1 == rows
				&& CourseHomeTest.title(results(), 0).contains(keyword)));
	}

	private String history(int i) {
		GridView grid = (GridView) screen.findViewById(R.id.gv_history);
		// Each history cell is itself a TextView, built fresh from the adapter.
		return ((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString();
	}

	@Test
	public void searchLoadsMoreKeepsTheKeywordsAndAHistoryEntrySearchesAgain() {
		// The server is set up before the activity, so the activity's requests reach it.
		TestSupport.server();
		screen = Robolectric.buildActivity(CourseSearchActivity.class).setup().get();
		search("年级", 10);
		CourseScreen.loadMore(results());
		// 10 rows plus the 2 loaded more.
		assertTrue(TestSupport.idleUntil(() -> results().getAdapter().getCount() - 1 == 12));
		search("英语", 3);
		assertEquals("英语", history(0));
		assertEquals("年级", history(1));

		// Row 2 of the "英语" results is course 111.
		results().performItemClick(null, 2, 2);
		Intent course = shadowOf(screen).getNextStartedActivity();
		assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("111", ((Course) course.getSerializableExtra("course")).getId());

		// The history outlives the screen; an entry goes back into the box and is searched again.
		screen = Robolectric.buildActivity(CourseSearchActivity.class).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gv_history);
		// Exactly the two keywords searched before.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals("年级", ((EditText) screen.findViewById(R.id.et_search)).getText().toString());
		screen.findViewById(R.id.search_text).performClick();
		assertTrue(TestSupport.idleUntil(() -> results().getAdapter().getCount() - 1 == 10));
		assertEquals("年级", history(0));
		// Searching "年级" again moves it to the front without a second entry, so the grid still
		// holds two.
		assertEquals(2, grid.getAdapter().getCount());
	}
}
