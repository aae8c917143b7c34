/*
 * Shared helpers for the course screen tests. course() fetches a Course the way the app's lists
 * receive it. open() launches CourseInfoActivity with that course and a moduleType and records the
 * controller. The Session rule gives each test a freshly seeded server and afterwards destroys
 * every controller open() recorded. The other helpers read the screen as a user sees it: they page
 * the ViewPager, render list rows to collect their content text, and search the server's stored
 * records.
 */
package com.synovex.digitalschool.courseinfo;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.adapter.CoursePagerAdapter;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.server.StandInServer;
import com.synovex.digitalschool.util.ApiRequest;
import com.google.gson.JsonElement;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens the course screen as a list row does, and reads its lists as the user sees them. */
public final class CourseScreen {

	/**
	 * Static so that open() can record controllers without holding the rule. Only Session.after
	 * empties it, so a test that calls open() needs the rule for its screens to be ended.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<>();

	private CourseScreen() {
	}

	/** A test class's @Rule: a freshly seeded stand-in server for each test, the screens it opened ended after it. */
	public static final class Session extends ExternalResource {
		public StandInServer server;

		@Override
		protected void before() {
			server = TestSupport.server();
		}

		/** Ends the opened screens, so that their player handlers leave the shared libVLC. */
		@Override
		protected void after() {
			for (ActivityController<?> c : opened) c.destroy();
			opened.clear();
		}
	}

	/** A course or work as the app's lists get it: from a navigation node's rows (1 = grade 7, 4 = works). */
	public static Course course(String navId, String id) {
		// The one-element array lets the anonymous callback hand its match back. Only the first
		// page of the node's rows is searched. If the id is absent, the wait times out and the
		// assertion fails with the id as its message.
		Course[] found = new Course[1];
		DsApi.loadNavData(1, navId, 1, new ApiRequest.ResponseCallback() {
			@Override
			public void onSuccess(Object o, int flag) {
				for (Object c : (List<?>) o) {
					if (((Course) c).getId().equals(id)) found[0] = (Course) c;
				}
			}
		});
		assertTrue(id, TestSupport.idleUntil(() -> found[0] != null));
		return found[0];
	}

	public static CourseInfoActivity open(Course course, int moduleType) {
		ActivityController<CourseInfoActivity> c = Robolectric.buildActivity(CourseInfoActivity.class,
				new Intent().putExtra("course", course).putExtra("moduleType", moduleType)).setup();
		opened.add(c);
		return c.get();
	}

	/** Whether the stand-in server's list holds a record with these key, value pairs. */
	static boolean has(StandInServer server, String list, String... keyValues) {
		// Holding the server's monitor keeps this iteration from interleaving with other code that
		// synchronizes on the server.
		synchronized (server) {
			for (JsonElement e : server.list(list)) {
				boolean all = true;
				// keyValues alternates key and value, so its length must be even. Every pair must
				// match. Values are compared as strings, so a stored number 3 matches "3", and a
				// missing or JSON-null field rejects the record.
				for (int i = 0; i < keyValues.length; i += 2) {
					JsonElement v = e.getAsJsonObject().get(keyValues[i]);
					all &= v != null && !v.isJsonNull() && v.getAsString().equals(keyValues[i + 1]);
				}
				if (all) return true;
			}
		}
		return false;
	}

	/** The view of tab i (0 detail, 1 discussions, 2 notes, 3 chapters), once it is shown. */
	static View tab(CourseInfoActivity screen, int i) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.course_info_pager);
		// Selecting the page makes the pager create its fragment, whose view stays null until
		// then, hence the wait.
		pager.setCurrentItem(i);
		CoursePagerAdapter adapter = (CoursePagerAdapter) pager.getAdapter();
		assertTrue(TestSupport.idleUntil(() -> adapter.fragments[i].getView() != null));
		return adapter.fragments[i].getView();
	}

	/** The texts of a comment list's rows (and of its header with the comment replied to). */
	static List<String> texts(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// A list without an adapter yet gives an empty result. Rows lacking tv_user_content are
		// skipped, so indexes count only rows that carry content text.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			TextView t = (TextView) a.getView(i, null, list).findViewById(R.id.tv_user_content);
			if (t != null) out.add(t.getText().toString());
		}
		return out;
	}

	/** Waits until the list's text at index is the given one. */
	static void waitForFirst(ListView list, int index, String text) {
		// Checking the size first keeps get(index) from throwing while the list is still filling.
		assertTrue(text, TestSupport.idleUntil(() -> texts(list).size() > index && texts(list).get(index).equals(text)));
	}

	/** The "more" footer of a load-more list. */
	static View footer(ListView list) {
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		// The footer is taken as the adapter's last item, so the list must wrap its adapter in a
		// HeaderViewListAdapter; otherwise the cast fails.
		return all.getView(all.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
	}

	/** Taps the "more" footer of a load-more list. */
	public static void loadMore(ListView list) {
		footer(list).performClick();
	}
}
