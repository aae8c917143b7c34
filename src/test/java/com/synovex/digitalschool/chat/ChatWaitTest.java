/*
 * Covers ChatWaitActivity, which sends SubmitService for the logged-in student. When connected, it
 * starts InitMessageService and ChatTalkActivity and finishes. When the server refuses, it shows
 * the service's msg, submsg and tel with call and retry buttons; when the request fails, it shows
 * the networkerror text with retry. The tests flip the server's online flag and point the
 * http.proxyPort property at port 1 or at the server to drive each branch, then retry.
 */
package com.synovex.digitalschool.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.ChatTalkActivity;
import com.synovex.digitalschool.activity.ChatWaitActivity;
import com.synovex.digitalschool.server.StandInServer;
import com.synovex.digitalschool.service.InitMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Asking for the service (ChatWaitActivity): SubmitService, then the talk screen or the refusal. */
@RunWith(RobolectricTestRunner.class)
public class ChatWaitTest {

	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.loginStudent();
	}

	private static String text(ChatWaitActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits (the screen asks after 2 s) until the talk screen is started. */
	private static void awaitTalkScreen(ChatWaitActivity a) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes what it returns, so the one-slot array keeps the intent
		// the lambda took.
		assertTrue(TestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
		assertEquals(ChatTalkActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void connectedStartsPollingAndOpensTheTalkScreen() {
		ChatWaitActivity a = Robolectric.buildActivity(ChatWaitActivity.class).setup().get();
		// Before any reply the sub message shows the connecting text and the retry button is gone.
		assertEquals("接入中...", text(a, R.id.text_msg_sub));
		assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());

		awaitTalkScreen(a);
		assertEquals(InitMessageService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertNotNull("an open chat with the agent", server.find("chats", "open", "true"));
	}

	@Test
	public void refusedShowsMessagesThenCallAndRetry() {
		// With online false the server refuses the request.
		server.service().addProperty("online", false);
		ChatWaitActivity a = Robolectric.buildActivity(ChatWaitActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> a.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE));
		assertEquals(server.service().get("msg").getAsString(), text(a, R.id.text_msg));
		assertEquals(server.service().get("submsg").getAsString(), text(a, R.id.text_msg_sub));
		String tel = server.service().get("tel").getAsString();
		assertEquals(tel, text(a, R.id.text_msg_tel));

		a.findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to tel: followed by the service's number.
		assertEquals("tel:" + tel, call.getDataString());

		server.service().addProperty("online", true);
		a.findViewById(R.id.btn_submit).performClick();
		// A retry hides the call button at once.
		assertEquals(View.GONE, a.findViewById(R.id.btn_call).getVisibility());
		awaitTalkScreen(a);
	}

	@Test
	public void aFailedRequestOffersTheRetryAndTheNicknameGoesWhole() {
		DsApplication.getInstance().getUser().setNickName("小明&小红");
		// Requests sent through port 1 fail, so the screen shows networkerror with the retry
		// button.
		System.setProperty("http.proxyPort", "1"); // no network
		ChatWaitActivity a = Robolectric.buildActivity(ChatWaitActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> a.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE));
		assertEquals(a.getString(R.string.networkerror), text(a, R.id.text_msg));

		// Pointing the proxy at the server's port makes the retry reach the server.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		a.findViewById(R.id.btn_submit).performClick();
		awaitTalkScreen(a);
		// The first logged SubmitService request: its nickname must decode back whole, the &
		// included.
		String asked = server.log.stream().filter(l -> l.contains("=SubmitService")).findFirst().get();
		assertEquals("小明&小红", Uri.parse("http://" + asked.substring(4)).getQueryParameter("nickname"));
	}
}
