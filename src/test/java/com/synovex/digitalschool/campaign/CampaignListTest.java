/*
 * Checks CampaignActivity in its three modes, chosen by the intent. A plain intent lists all
 * campaigns ten a page. isFromNavigation with a navId lists one node's campaigns. isFromCollect
 * lists the student's collected campaigns, where a long press cancels a collection. The open
 * helper waits for a given number of rows plus the footer, and tap returns the Campaign that a row
 * hands to CampaignInfoActivity.
 */
package com.synovex.digitalschool.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CampaignActivity;
import com.synovex.digitalschool.activity.CampaignInfoActivity;
import com.synovex.digitalschool.model.Campaign;
import com.synovex.digitalschool.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The campaign lists: all campaigns (the tab), a navigation node's, and the user's collected ones. */
@RunWith(RobolectricTestRunner.class)
public class CampaignListTest {

	private StandInServer server;

	@Before
	public void setUp() {
		// Fresh data for each test; the long-press test adds a collect record to it before
		// opening.
		server = TestSupport.server();
	}

	private static ListView open(Intent intent, int rows) {
		CampaignActivity screen = Robolectric.buildActivity(CampaignActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_campaign);
		// rows + 1 counts the load-more footer, so 10 campaigns show as 11.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1));
		return list;
	}

	/** Taps a data row as the user does; returns the campaign that CampaignInfoActivity gets. */
	private static Campaign tap(ListView list, int row) {
		// ListView positions include header views, so the position is shifted by the header count
		// while the id stays the data row.
		list.performItemClick(null, row + list.getHeaderViewsCount(), row);
		// The list's context is the activity, whose shadow holds the started intent.
		Intent next = shadowOf((CampaignActivity) list.getContext()).getNextStartedActivity();
		assertEquals(CampaignInfoActivity.class.getName(), next.getComponent().getClassName());
		return (Campaign) next.getSerializableExtra("campaign");
	}

	@Test
	public void theTabListsTenCampaignsAPageLoadsMoreAndARowOpensItsCampaign() {
		ListView list = open(new Intent(), 10); // 10 rows and the footer
		View more = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page adds one row: 11 campaigns and the footer make 12.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 12));
		more.performClick(); // page 3 is empty: no more to load
		// When a page comes back empty, the footer is hidden and no row is added.
		assertTrue(TestSupport.idleUntil(() -> more.getVisibility() == View.GONE));
		assertEquals(12, list.getAdapter().getCount());
		// Row 3 holds 204 and row 10, the last, holds 211.
		Campaign c = tap(list, 3);
		assertEquals("204", c.getId());
		assertEquals("读书月", c.getTitle());
		assertEquals("2015年04月01日", c.getStartTime());
		assertEquals("211", tap(list, 10).getId());
	}

	@Test
	public void aNavigationNodeListsItsCampaigns() {
		// Node 3 has two campaigns, and the screen shows the fixed list title instead of a node
		// title.
		ListView list = open(new Intent().putExtra("isFromNavigation", true).putExtra("navId", "3"), 2);
		CampaignActivity screen = (CampaignActivity) list.getContext();
		assertEquals("活动列表", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
		// Row 1 is a campaign with wtype 2.
		assertEquals(2, tap(list, 1).getWtype());
	}

	@Test
	public void aLongPressAsksThenCancelsThatRowsCollection() {
		TestSupport.loginStudent();
		JsonObject second = new JsonObject();
		// A second collect record for user 1, added after the existing one, so it is the newer
		// one.
		second.addProperty("userId", "1");
		second.addProperty("kind", "activity");
		second.addProperty("target", "205");
		server.list("collects").add(second);
		ListView list = open(new Intent().putExtra("isFromCollect", true), 2); // newest first: 205, 201
		assertEquals("201", tap(list, 1).getId());

		// The long-click listener is called directly, with the header offset added to the position
		// as for taps.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1 + list.getHeaderViewsCount(), 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要取消收藏该活动吗？", shadowOf(ask).getMessage().toString());
		// Confirming removes the collection and reloads the list, leaving one row plus the footer.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2));
		assertEquals("205", tap(list, 0).getId());
		// The server side changes too: no collect record targets 201 any more.
		assertFalse(server.list("collects").toString().contains("\"target\":\"201\""));
	}
}
