/*
 * Drives the course tab of CourseActivity against the server that TestSupport.server() sets up. It
 * checks the banner pager and its dots, the column tabs and their lists, and which screen each tap
 * starts. setUp runs before every test, so each test gets a freshly built activity over fresh
 * server data. The static title helper is shared with the search and navigation tests, while
 * column and tap find a loaded column list and tap its rows. Started intents are read from the
 * Robolectric shadow in the order of the taps, since each getNextStartedActivity call takes the
 * next queued intent.
 */
package com.synovex.digitalschool.browse;

import static com.synovex.digitalschool.courseinfo.CourseScreen.loadMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CampaignInfoActivity;
import com.synovex.digitalschool.activity.ChatWaitActivity;
import com.synovex.digitalschool.activity.CourseActivity;
import com.synovex.digitalschool.activity.CourseFilterActivity;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.activity.CourseSearchActivity;
import com.synovex.digitalschool.activity.LoginActivity;
import com.synovex.digitalschool.activity.LookHistoryActivity;
import com.synovex.digitalschool.model.Campaign;
import com.synovex.digitalschool.model.Course;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

/** The course tab: banners, the column tabs with their lists, and where rows, banners and the toolbar lead. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeTest {

	private CourseActivity home;

	@Before
	public void setUp() {
		// The server comes first because building the activity runs setup, and the requests made
		// there must already reach it.
		TestSupport.server();
		home = Robolectric.buildActivity(CourseActivity.class).setup().get();
	}

	/** Title of a list's row as the user reads it. */
	static String title(ListView list, int row) {
		// A null convertView makes the adapter inflate a fresh row, so the text read is what it
		// binds for that position, never a recycled view's.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.item_course_name)).getText().toString();
	}

	/** The shown column list whose first row has this title. */
	private ListView column(String firstTitle) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.course_pager);
		// A one-slot array carries the match out of the lambda, which can only capture effectively
		// final locals.
		ListView[] found = new ListView[1];
		assertTrue(firstTitle, TestSupport.idleUntil(() -> {
			// Only the pages the ViewPager currently keeps as children are searched, so the wanted
			// column must be at or next to the shown tab.
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView list = (ListView) pager.getChildAt(i);
				// A count above 1 means at least one row besides the load-more footer, so an
				// adapter holding only the footer is skipped until its first page arrives.
				if (list.getAdapter() != null && list.getCount() > 1 && title(list, 0).equals(firstTitle)) {
					found[0] = list;
					return true;
				}
			}
			return false;
		}));
		// If the wait fails, the assertion above stops the test, so a null never reaches a caller.
		return found[0];
	}

	private Intent tap(ListView list, int row) {
		// No view is passed; the click listener gets the row index as both position and id.
		list.performItemClick(null, row, row);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void bannersShowWithDotsAndScrollOnTheirOwn() {
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.course_img_layout);
		// Three dots for three banners; idleUntil's boolean is asserted, so a count that never
		// settles fails here.
		assertTrue(TestSupport.idleUntil(() -> dots.getChildCount() == 3));
		assertTrue(dots.getChildAt(0).isSelected());
		ViewPager banners = (ViewPager) home.findViewById(R.id.course_img_pager);
		// Three seconds of main-looper time is one automatic step: page 0 moves to 1 and the
		// selected dot follows, then to 2 after three more seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banners.getCurrentItem());
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(dots.getChildAt(2).isSelected());
		// The page index is pushed past the three banners one step at a time, as successive swipes
		// would.
		for (int page = 3; page <= 6; page++) {
			banners.setCurrentItem(page); // swiping on
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, banners.getChildCount()); // pages 4 to 8: those passed are taken out
	}

	@Test
	public void columnsAreTabsInIndexOrderWithTheirListsLoadMoreAndRowsOpenTheirScreens() {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.course_indicator)).getChildAt(0);
		// The tab views are children of the indicator's first child; four appear once the columns
		// have loaded.
		assertTrue(TestSupport.idleUntil(() -> tabs.getChildCount() == 4));
		String[] names = { "全部课程", "精选作品", "校园活动", "英语角" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}

		ListView all = column("七年级数学 有理数");
		// Subtracting 1 drops the load-more footer, leaving the first page of 10.
		assertEquals(10, all.getAdapter().getCount() - 1);
		loadMore(all);
		// loadMore appends the next page: 10 + 2 gives 12 rows, the last at index 11.
		assertTrue(TestSupport.idleUntil(() -> all.getAdapter().getCount() - 1 == 12));
		assertEquals("七年级数学 有理数", title(all, 0)); // the first page stays
		assertEquals("七年级数学 一元一次方程", title(all, 11));
		Intent course = tap(all, 11);
		assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("112", ((Course) course.getSerializableExtra("course")).getId());
		// The all-courses column passes moduleType 1 and the works column below passes 3; the
		// default of 0 makes a missing extra fail both checks.
		assertEquals(1, course.getIntExtra("moduleType", 0));

		Intent work = tap(column("静夜思"), 1);
		assertEquals("303", ((Course) work.getSerializableExtra("course")).getId());
		assertEquals(3, work.getIntExtra("moduleType", 0));

		// Each column counts its own pages: showing the next tabs does not send this one back to page 2.
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(0).performClick();
		// Back on the first tab, the next load finds no further rows: the footer at index 12,
		// right after the 12 rows, returns to its idle hint and the count stays 12.
		loadMore(all);
		// The HeaderViewListAdapter cast reaches the footer view, which sits after the data rows.
		TextView hint = (TextView) ((HeaderViewListAdapter) all.getAdapter()).getView(12, null, all)
				.findViewById(R.id.xlistview_footer_hint_textview);
		assertTrue(TestSupport.idleUntil(() -> hint.getText().toString().equals("查看更多")));
		assertEquals(12, all.getAdapter().getCount() - 1);

		tabs.getChildAt(2).performClick();
		ListView campaigns = column("春季书法大赛");
		// Campaign rows are opened for a result, unlike course rows, so the intent is read with
		// getNextStartedActivityForResult and its request code 1 is checked.
		campaigns.performItemClick(null, 1, 1);
		IntentForResult campaign = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CampaignInfoActivity.class.getName(), campaign.intent.getComponent().getClassName());
		assertEquals(1, campaign.requestCode);
		assertEquals("202", ((Campaign) campaign.intent.getSerializableExtra("campaign")).getId());
	}

	@Test
	public void bannersAndToolbarOpenTheirScreensAndTheServiceBannerAsksForALogin() {
		ViewPager banners = (ViewPager) home.findViewById(R.id.course_img_pager);
		// At least three children, since the pager may keep more page views than there are
		// banners.
		assertTrue(TestSupport.idleUntil(() -> banners.getChildCount() >= 3));
		banners.getChildAt(0).performClick();
		Intent course = shadowOf(home).getNextStartedActivity();
		assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("101", ((Course) course.getSerializableExtra("course")).getId());
		banners.getChildAt(1).performClick(); // isEntrance 1
		// Banner 1 and the history button need a login, so a guest is sent to LoginActivity;
		// search and filter open without one.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.c_history).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.c_search).performClick();
		assertEquals(CourseSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.c_filter).performClick();
		assertEquals(CourseFilterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The same views, tapped again after the login, now reach their own screens.
		TestSupport.loginStudent();
		banners.getChildAt(1).performClick();
		assertEquals(ChatWaitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.c_history).performClick();
		assertEquals(LookHistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
