/*
 * Drives posting end to end. A button on the course or replies screen starts the input screen for
 * a result. post() builds that screen from the captured intent, types, publishes, and feeds
 * RESULT_OK back to the opener. The test then waits for the new text at the top of the matching
 * list. The request code tells the opener which list is meant: 1 for a discussion, 2 for a note, 3
 * for a reply. Every test runs as the logged-in student, so stored records carry userId 1.
 */
package com.synovex.digitalschool.courseinfo;

import static com.synovex.digitalschool.courseinfo.CourseScreen.course;
import static com.synovex.digitalschool.courseinfo.CourseScreen.loadMore;
import static com.synovex.digitalschool.courseinfo.CourseScreen.open;
import static com.synovex.digitalschool.courseinfo.CourseScreen.tab;
import static com.synovex.digitalschool.courseinfo.CourseScreen.texts;
import static com.synovex.digitalschool.courseinfo.CourseScreen.waitForFirst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity;
import com.synovex.digitalschool.activity.CommentReplyActivity;
import com.synovex.digitalschool.activity.CourseInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Posting a discussion, a note or a reply, and the replies screen. */
@RunWith(RobolectricTestRunner.class)
public class CoursePostTest {

	@Rule
	public final CourseScreen.Session session = new CourseScreen.Session();

	@Before
	public void setUp() {
		TestSupport.loginStudent();
	}

	/**
	 * Types the text into the input screen the intent opens (its count shown against the maximum), publishes it and
	 * hands the result back to the opener.
	 */
	private static void post(Activity opener, ShadowActivity.IntentForResult input, String title, String text) {
		// Robolectric only records the started intent, so the input screen is built here from it,
		// which gives it the opener's extras such as publishType and moduleType.
		AddCommOrNoteActivity a = Robolectric.buildActivity(AddCommOrNoteActivity.class, input.intent).setup().get();
		assertEquals(title, ((TextView) a.findViewById(R.id.add_title)).getText().toString());
		((EditText) a.findViewById(R.id.et_comment_or_note)).setText(text);
		// The counter shows the typed length over 140; for "谢谢老师", four characters, it reads
		// "4/140".
		assertEquals(text.length() + "/140", ((TextView) a.findViewById(R.id.tv_count_tip)).getText().toString());
		a.findViewById(R.id.btn_add).performClick();
		assertTrue(TestSupport.idleUntil(a::isFinishing));
		assertEquals(title + "成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// receiveResult hands the opener the original request intent with RESULT_OK, which is what
		// the waits for the new first row depend on.
		shadowOf(opener).receiveResult(input.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void aPostedDiscussionOrNoteIsFirstInItsTab() {
		CourseInfoActivity s = open(course("1", "101"), 1);
		ListView discussions = (ListView) tab(s, 1).findViewById(R.id.course_comment_lv);
		ListView notes = (ListView) tab(s, 2).findViewById(R.id.course_comment_lv);
		// Waiting for the notes tab's initial first row before posting ensures that a later change
		// of first row comes from the new note and not from the first load.
		waitForFirst(notes, 0, "重点：数轴三要素");

		s.findViewById(R.id.btn_comment).performClick();
		ShadowActivity.IntentForResult input = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(1, input.requestCode);
		assertEquals(0, input.intent.getIntExtra("publishType", -1));
		post(s, input, "发表讨论", "有理数包括哪些数？");
		waitForFirst(discussions, 0, "有理数包括哪些数？");

		s.findViewById(R.id.btn_note).performClick();
		input = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(2, input.requestCode);
		post(s, input, "写笔记", "整数和分数统称有理数");
		waitForFirst(notes, 0, "整数和分数统称有理数");
		// The note is stored as a comment with kind "note" and type "1", the moduleType the screen
		// was opened with.
		assertTrue(CourseScreen.has(session.server, "comments", "kind", "note", "target", "101", "userId", "1", "type", "1"));
	}

	@Test
	public void repliesScreenShowsTheCommentAndItsRepliesWithLoadMoreAndAReplyFromThere() {
		// Seeds eleven replies to comment 515 from user 2, one more than a page. The ids run 901
		// to 909, then 9010 and 9011; they only need to be distinct.
		for (int i = 1; i <= 11; i++) {
			JsonObject r = new JsonObject();
			r.addProperty("id", "90" + i);
			r.addProperty("kind", "reply");
			r.addProperty("target", "515");
			r.addProperty("type", 3);
			r.addProperty("userId", "2");
			r.addProperty("content", "回复" + i);
			session.server.list("comments").add(r);
		}
		CourseInfoActivity work = open(course("4", "301"), 3);
		ListView discussions = (ListView) tab(work, 1).findViewById(R.id.course_comment_lv);
		waitForFirst(discussions, 0, "字写得很工整");
		// a row's reply and its replies keep the work's module type
		discussions.getAdapter().getView(0, null, discussions).findViewById(R.id.tv_gather).performClick();
		Intent reply = shadowOf(work).getNextStartedActivity();
		assertEquals(AddCommOrNoteActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("515", reply.getStringExtra("id"));
		assertEquals(1, reply.getIntExtra("publishType", 0));
		assertEquals(3, reply.getIntExtra("moduleType", 0));
		discussions.performItemClick(null, 0, 0);
		CommentReplyActivity replies = Robolectric.buildActivity(CommentReplyActivity.class,
				shadowOf(work).getNextStartedActivity()).setup().get();
		ListView list = (ListView) replies.findViewById(R.id.comment_reply_list);
		// Index 0 is the header holding the replied-to comment, so the newest reply, 回复11, sits at
		// index 1. With a first page of ten replies, the list has 11 texts.
		waitForFirst(list, 1, "回复11");
		assertEquals("字写得很工整", texts(list).get(0));
		assertEquals(11, texts(list).size());
		loadMore(list);
		// The second page brings the one remaining and oldest reply, so the list grows to 12 with
		// 回复1 last.
		assertTrue(TestSupport.idleUntil(() -> texts(list).size() == 12));
		assertEquals("回复1", texts(list).get(11));

		replies.findViewById(R.id.right_img).performClick();
		ShadowActivity.IntentForResult input = shadowOf(replies).getNextStartedActivityForResult();
		assertEquals(3, input.requestCode);
		post(replies, input, "回复讨论", "谢谢老师");
		// The posted reply appears just under the header and is stored with type "3", carried from
		// the work's moduleType.
		waitForFirst(list, 1, "谢谢老师");
		assertTrue(CourseScreen.has(session.server, "comments", "kind", "reply", "target", "515", "type", "3", "content", "谢谢老师"));
	}
}
