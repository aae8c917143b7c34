/*
 * Checks CampaignCommentActivity for campaign 201: the comment list, posting through
 * AddCommOrNoteActivity, praising a comment once, replying to it, and reading the replies in
 * CommentReplyActivity. The write helper runs the editor on its own and only checks that it
 * finished with RESULT_OK. The test then hands that result to the list screen with receiveResult,
 * because separately built Robolectric activities do not pass results to each other. Posting needs
 * a login, so a guest's tap is checked first.
 */
package com.synovex.digitalschool.campaign;

import static com.synovex.digitalschool.campaign.CampaignInfoTest.next;
import static com.synovex.digitalschool.campaign.CampaignInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity;
import com.synovex.digitalschool.activity.CampaignCommentActivity;
import com.synovex.digitalschool.activity.CommentReplyActivity;
import com.synovex.digitalschool.activity.LoginActivity;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A campaign's comments: the list, posting one, praising one, replying, and the replies. */
@RunWith(RobolectricTestRunner.class)
public class CampaignCommentTest {

	/**
	 * Set in setUp from TestSupport.server(), so each test starts on fresh data.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	/** Writes the text in the editor the intent opens and publishes it. */
	private static void write(Intent editor, String text) {
		// The editor is built from the very intent the list screen started, so it gets the same id
		// extra.
		AddCommOrNoteActivity add = Robolectric.buildActivity(AddCommOrNoteActivity.class, editor).setup().get();
		((EditText) add.findViewById(R.id.et_comment_or_note)).setText(text);
		add.findViewById(R.id.btn_add).performClick();
		// Waiting for isFinishing lets the publish complete before the result code is read.
		assertTrue(TestSupport.idleUntil(add::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}

	private static View row(ListView list, int i) {
		// Builds a fresh row view for position i.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void commentsAreListedPostedPraisedAndRepliedTo() {
		CampaignCommentActivity screen = Robolectric.buildActivity(CampaignCommentActivity.class,
				new Intent().putExtra("campaignId", "201")).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.work_lv);
		// 3 is the two comments already on 201 plus the footer.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		View write = screen.findViewById(R.id.right_img);
		write.performClick(); // a guest logs in first
		assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());

		TestSupport.loginStudent();
		write.performClick();
		Intent editor = next(screen);
		assertEquals("201", editor.getStringExtra("id"));
		write(editor, "可以用钢笔吗");
		// Once the result is delivered, the test waits for the list to grow to 4.
		shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, null);
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 4));
		// Newest first, so the new comment is row 0, signed with the logged-in student's name.
		assertEquals("可以用钢笔吗", text(row(list, 0), R.id.comment_content));
		assertEquals("student1", text(row(list, 0), R.id.comment_user_name));

		row(list, 2).findViewById(R.id.tv_praise).performClick(); // 516
		assertTrue(TestSupport.idleUntil(() -> "赞评论成功".equals(ShadowToast.getTextOfLatestToast())));
		// After a successful praise the row's count shows 1.
		assertEquals("1赞同", text(row(list, 2), R.id.tv_praise));
		row(list, 2).findViewById(R.id.tv_praise).performClick();
		// A second praise of the same comment gets the already-praised toast instead.
		assertTrue(TestSupport.idleUntil(() -> "已赞过了".equals(ShadowToast.getTextOfLatestToast())));

		row(list, 2).findViewById(R.id.comment_reply_count).performClick();
		Intent reply = next(screen);
		// Tapping the reply count opens an editor for the comment itself (516), not for the
		// campaign.
		assertEquals("516", reply.getStringExtra("id"));
		write(reply, "谢谢");

		list.performItemClick(null, 2, 2);
		Intent replies = next(screen);
		assertEquals(CommentReplyActivity.class.getName(), replies.getComponent().getClassName());
		// The comment is passed whole as a Serializable, not by id alone.
		assertEquals("516", ((Comment) replies.getSerializableExtra("comment")).getId());
		CommentReplyActivity thread = Robolectric.buildActivity(CommentReplyActivity.class, replies).setup().get();
		ListView answers = (ListView) thread.findViewById(R.id.comment_reply_list);
		// two header rows, the replies newest first, and the footer
		assertTrue(TestSupport.idleUntil(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 5));
		// Index 2 is the first reply after the two headers: 5 - 2 - 1 leaves two replies, and the
		// one just written comes first.
		assertEquals("谢谢", text(answers.getAdapter().getView(2, null, answers), R.id.tv_user_content));
	}
}
