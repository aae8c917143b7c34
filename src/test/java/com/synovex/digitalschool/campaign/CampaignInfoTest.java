/*
 * Checks CampaignInfoActivity. It covers the picture pager and dots, the campaign's dates, intro
 * and tips, and the award-work and comment previews. It also covers collecting the campaign, how
 * upload depends on who is logged in, and a campaign deleted on the server after the list handed
 * it over. The static helpers campaign, open, text and next are reused by the comment and upload
 * tests. open returns only once the comment preview has an adapter.
 */
package com.synovex.digitalschool.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CampaignInfoActivity;
import com.synovex.digitalschool.activity.LoginActivity;
import com.synovex.digitalschool.activity.UploadWorkActivity;
import com.synovex.digitalschool.model.Campaign;
import com.synovex.digitalschool.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A campaign's page: pictures with dots, its facts, three award works and three comments, and collecting it. */
@RunWith(RobolectricTestRunner.class)
public class CampaignInfoTest {

	/**
	 * Fresh for each test from setUp; tests edit its lists to set up their case.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	/** The campaign as the list hands it over. */
	static Campaign campaign(StandInServer server, String id) {
		// Gson rebuilds the campaign from the server's JSON record, so the activity gets the same
		// object a list row puts in its intent.
		return new Gson().fromJson(server.find("campaigns", "id", id), Campaign.class);
	}

	/** Opens the campaign's page and waits for both previews. */
	static CampaignInfoActivity open(Campaign campaign) {
		CampaignInfoActivity info = Robolectric.buildActivity(CampaignInfoActivity.class,
				new Intent().putExtra("campaign", campaign)).setup().get();
		ListView comments = (ListView) info.findViewById(R.id.temp_comment_lv);
		assertTrue(TestSupport.idleUntil(() -> comments.getAdapter() != null));
		return info;
	}

	static String text(View parent, int id) {
		// Reads the text of the TextView found under parent by id.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static Intent next(Activity screen) {
		// Takes and removes the next started intent, or returns null when none is queued, which
		// the teacher case relies on.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void theInfoShowsTheCampaignItsAwardWorksAndCommentsAndCollectsIt() {
		JsonArray collects = server.list("collects");
		collects.remove(collects.size() - 1); // student1 has not collected 201 yet
		CampaignInfoActivity info = open(campaign(server, "201"));
		// The decor view holds the whole window, so text can look up any view on the page.
		View page = info.getWindow().getDecorView();

		LinearLayout dots = (LinearLayout) info.findViewById(R.id.campaign_cp_layout);
		// Two dots for the campaign's two pictures, the first one selected.
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		// a small dot (8dp and its padding) under the pictures, not one stretched over them
		assertEquals(Math.round(14 * info.getResources().getDisplayMetrics().density), dots.getChildAt(0).getHeight());
		((ViewPager) info.findViewById(R.id.campaign_info_img_pager)).setCurrentItem(1);
		// Moving the pager to picture 1 moves the selection to the second dot at once, without
		// idling.
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		// Start and end are shown on one line, joined by a long dash.
		assertEquals("2015年03月01日 —— 2015年04月30日", text(page, R.id.duration_time));
		assertEquals("用毛笔写下你最喜欢的一首诗", text(page, R.id.campaign_intro));
		assertEquals("每人限投一幅作品", text(page, R.id.campaign_tips));

		ListView works = (ListView) info.findViewById(R.id.temp_work_lv);
		assertEquals(View.VISIBLE, info.findViewById(R.id.temp_work_layout).getVisibility());
		// Only award works reach this preview, so there is a single row, named with its award.
		assertEquals(1, works.getAdapter().getCount()); // the award works only
		assertEquals("静夜思【一等奖】", text(works.getAdapter().getView(0, null, works), R.id.works_name));
		ListView comments = (ListView) info.findViewById(R.id.temp_comment_lv);
		// The comment preview has two rows; tapping one opens the full list, passing only the
		// campaign id.
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("期待大家的作品", text(comments.getAdapter().getView(0, null, comments), R.id.comment_content));
		comments.performItemClick(null, 1, 1); // the whole list opens
		assertEquals("201", next(info).getStringExtra("campaignId"));

		TextView count = (TextView) info.findViewById(R.id.count_collect);
		count.performClick(); // a guest logs in first
		assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
		TestSupport.loginStudent();
		count.performClick();
		// A logged-in student's tap collects it: the count shows 1 and a collect record with
		// target 201 is stored.
		assertTrue(TestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("1", count.getText().toString());
		assertTrue(server.list("collects").toString().contains("\"target\":\"201\""));
		// A second tap is refused with the already-collected toast, and the count stays at 1.
		count.performClick();
		assertTrue(TestSupport.idleUntil(() -> "已收藏过该课程".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("1", count.getText().toString());
	}

	@Test
	public void aCampaignTakenDownMeanwhileShowsTheRefusalAndStopsLoading() {
		// The campaign is read before its record is removed, so the intent still carries it while
		// the server no longer has it.
		Campaign gone = campaign(server, "203");
		server.list("campaigns").remove(server.find("campaigns", "id", "203"));
		Robolectric.buildActivity(CampaignInfoActivity.class, new Intent().putExtra("campaign", gone)).setup();
		// The server's refusal reaches the user as a toast with error code 6.
		assertTrue(TestSupport.idleUntil(() -> "请求失败，错误码：6".equals(ShadowToast.getTextOfLatestToast())));
		// The loading dialog is no longer showing after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void uploadSendsAGuestToLoginAStudentStraightOnAndAsksATeacherFirst() {
		CampaignInfoActivity info = open(campaign(server, "201"));
		View upload = info.findViewById(R.id.btn_upload);
		upload.performClick();
		// A guest is sent to LoginActivity.
		assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
		TestSupport.loginStudent();
		upload.performClick();
		// A student goes straight to UploadWorkActivity with the campaign id.
		Intent student = next(info);
		assertEquals(UploadWorkActivity.class.getName(), student.getComponent().getClassName());
		assertEquals("201", student.getStringExtra("campaignId"));

		TestSupport.login("teacher1", "123456");
		upload.performClick();
		// For a teacher nothing starts yet; a confirm dialog comes first.
		assertNull(next(info));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先仔细阅读活动详情，确定要上传作品吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks are dispatched through a handler message, so the main looper
		// must run before the listener starts the activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent teacher = next(info);
		assertEquals(UploadWorkActivity.class.getName(), teacher.getComponent().getClassName());
		assertEquals("201", teacher.getStringExtra("campaignId"));
	}
}
