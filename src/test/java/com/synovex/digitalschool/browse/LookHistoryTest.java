package com.synovex.digitalschool.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.activity.LookHistoryActivity;
import com.synovex.digitalschool.model.Course;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My watch history: newest first; a course opens as a course, a work as a work. */
@RunWith(RobolectricTestRunner.class)
public class LookHistoryTest {

	@Test
	public void theHistoryListsWhatIWatchedAndARowOpensIt() {
		TestSupport.server();
		TestSupport.loginStudent();
		LookHistoryActivity history = Robolectric.buildActivity(LookHistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.lv_history);
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("My Dream", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("2015-05-02 20:00:00", ((TextView) row.findViewById(R.id.tv_time)).getHint().toString());

		list.performItemClick(null, 0, 0);
		Intent work = shadowOf(history).getNextStartedActivity();
		assertEquals(CourseInfoActivity.class.getName(), work.getComponent().getClassName());
		assertEquals("303", ((Course) work.getSerializableExtra("course")).getId());
		assertEquals(3, work.getIntExtra("moduleType", 1));
		list.performItemClick(null, 1, 1);
		Intent course = shadowOf(history).getNextStartedActivity();
		assertEquals("105", ((Course) course.getSerializableExtra("course")).getId());
		assertFalse(course.hasExtra("moduleType"));
	}
}
