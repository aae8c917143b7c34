/*
 * Checks the paged system-message list: after login, MessageActivity shows one page of ten rows
 * plus the XListView footer, each footer click asks for the next page, and a page with no new rows
 * hides the footer.
 */
package com.synovex.digitalschool.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.MessageActivity;
import com.synovex.digitalschool.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** System messages, 10 a page, and load more. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void messagesComeTenAPageAndLoadMoreAddsTheNext() {
		TestSupport.server();
		TestSupport.loginStudent();
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.lv_msg);
		// the rows and the load-more footer
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11));
		// rows keeps the adapter read here, and row 10 is later read through it, so the added page
		// is expected in this same adapter object.
		ListAdapter rows = list.getAdapter();
		View first = rows.getView(0, null, list);
		assertEquals("答疑", text(first, R.id.msg_title));
		assertEquals("练习第三题的答案已发布", text(first, R.id.msg_content));
		assertEquals("王老师", text(first, R.id.tv_user_content));
		assertEquals("2015-05-02 10:00:00", text(first, R.id.msg_time));

		// The footer view is found once and clicked twice; the second click's empty page is what
		// sets it to GONE.
		View more = list.findViewById(R.id.xlistview_footer_content);
		more.performClick();
		// One more message comes back, so the count goes from 11 to 12; the new message is row 10,
		// right after the first ten and before the footer.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 12));
		assertEquals("开学通知", text(rows.getView(10, null, list), R.id.msg_title));
		// a page with nothing more takes the footer away
		more.performClick();
		assertTrue(TestSupport.idleUntil(() -> more.getVisibility() == View.GONE));
		assertEquals(12, list.getAdapter().getCount());
	}
}
