/*
 * Checks NavigationActivity's grid of navigation nodes. Each of the four cells starts the list
 * screen for its node's type, passing the node's id and an isFromNavigation flag. The course
 * node's intent is then used to build CourseFilterActivity, and its list and title are checked.
 */
package com.synovex.digitalschool.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CampaignActivity;
import com.synovex.digitalschool.activity.CourseFilterActivity;
import com.synovex.digitalschool.activity.NavigationActivity;
import com.synovex.digitalschool.activity.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The navigation tab: the grid of nodes, each opening its list by type; a course node's list. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void theGridShowsTheNodesAndEachOpensItsListWithTheNode() {
		TestSupport.server();
		NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		GridView grid = (GridView) nav.findViewById(R.id.gv_home);
		assertTrue(TestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("八年级", ((TextView) cell.findViewById(R.id.nav_text)).getText().toString());

		// Nodes 0 and 1 open CourseFilterActivity, node 2 CampaignActivity and node 3
		// WorkActivity.
		Class<?>[] screens = { CourseFilterActivity.class, CourseFilterActivity.class, CampaignActivity.class,
				WorkActivity.class };
		Intent[] opened = new Intent[4];
		for (int i = 0; i < 4; i++) {
			grid.performItemClick(null, i, i);
			opened[i] = shadowOf(nav).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
			assertTrue(opened[i].getBooleanExtra("isFromNavigation", false));
			// navId is a string numbered from 1: the cell at index i carries i + 1.
			assertEquals(String.valueOf(i + 1), opened[i].getStringExtra("navId"));
		}
		// navTitle is checked only on the course node, whose screen shows it as its title below.
		assertEquals("八年级", opened[1].getStringExtra("navTitle"));

		// The course node's list (nav/nav-data), under its title, without the filter rows.
		CourseFilterActivity list = Robolectric.buildActivity(CourseFilterActivity.class, opened[1]).setup().get();
		ListView courses = (ListView) list.findViewById(R.id.course_lv);
		// Four courses plus the load-more footer.
		assertTrue(TestSupport.idleUntil(() -> courses.getAdapter().getCount() - 1 == 4));
		assertEquals("八年级", ((TextView) list.findViewById(R.id.title_tv)).getText().toString());
		// Built from the navigation intent, the screen hides its filter rows.
		assertEquals(View.GONE, list.findViewById(R.id.filter_layout).getVisibility());
		assertEquals("八年级数学 三角形", CourseHomeTest.title(courses, 0));
	}
}
