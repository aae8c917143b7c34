/*
 * Checks LookHistoryActivity for a logged-in student: the server's watch records are shown newest
 * first, ten a page with a load-more footer, and a tapped row starts CourseInfoActivity with the
 * watched course or work.
 */
package com.synovex.digitalschool.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.activity.LookHistoryActivity;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My watch history: newest first, 10 a page; a course opens as a course, a work as a work. */
@RunWith(RobolectricTestRunner.class)
public class LookHistoryTest {

	@Test
	public void theHistoryListsWhatIWatchedTenAPageAndARowOpensIt() {
		StandInServer server = TestSupport.server();
		TestSupport.loginStudent();
		// Each added record is for user 1 with type 1, and its seconds run from 11 to 20 (101 - 90
		// up to 110 - 90), so all ten are newer than the two records already held and fill the
		// first page.
		for (int id = 101; id <= 110; id++) { // ten later watches: twelve in all
			JsonObject watch = new JsonObject();
			watch.addProperty("userId", "1");
			watch.addProperty("target", String.valueOf(id));
			watch.addProperty("type", "1");
			watch.addProperty("watchTime", "2015-05-03 20:00:" + (id - 90));
			server.list("watches").add(watch);
		}
		LookHistoryActivity history = Robolectric.buildActivity(LookHistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.lv_history);
		// 11 is the ten newest rows plus the footer.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11)); // and the load-more footer
		View more = list.findViewById(R.id.xlistview_footer_content);
		more.performClick();
		// 13 is all twelve rows plus the footer.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 13));
		assertEquals(View.GONE, more.getVisibility()); // the last page
		// Row 10 is the newer of the two earlier records; its time is set as the view's hint, not
		// its text.
		View row = list.getAdapter().getView(10, null, list);
		assertEquals("My Dream", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("2015-05-02 20:00:00", ((TextView) row.findViewById(R.id.tv_time)).getHint().toString());

		list.performItemClick(null, 10, 10);
		Intent work = shadowOf(history).getNextStartedActivity();
		assertEquals(CourseInfoActivity.class.getName(), work.getComponent().getClassName());
		assertEquals("303", ((Course) work.getSerializableExtra("course")).getId());
		// The default passed is 1, so only an actual extra of 3 passes.
		assertEquals(3, work.getIntExtra("moduleType", 1));
		list.performItemClick(null, 11, 11);
		Intent course = shadowOf(history).getNextStartedActivity();
		assertEquals("105", ((Course) course.getSerializableExtra("course")).getId());
		// A course row, unlike a work row, carries no moduleType extra at all.
		assertFalse(course.hasExtra("moduleType"));
	}
}
