/*
 * Tests of the app's request layer against the server from TestSupport.server(). UserApi calls end
 * in an Answer, whose await idles the looper until one of its callbacks has fired. One test posts
 * a signed form by hand to see the server check the code field. Another feeds raw reply text
 * straight to ApiResponseListener to get the app's own error codes.
 */
package com.synovex.digitalschool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.api.UserApi;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The HTTP layer as the app calls it: UserApi through Volley to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

	private StandInServer server;

	/** What reached the callback: the result, or the error code. */
	private static class Answer extends ApiRequest.ResponseCallback {
		Object result;
		Integer error;
		boolean done;

		@Override
		public void onSuccess(Object o, int flag) {
			result = o;
			done = true;
		}

		@Override
		public void onError(int errorCode) {
			error = errorCode;
			done = true;
		}

		/**
		 * Fails the test with "no answer" when TestSupport.idleUntil gives up before either
		 * callback has run.
		 */
		Answer await() {
			assertTrue("no answer", TestSupport.idleUntil(() -> done));
			return this;
		}
	}

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	@Test
	public void loginGivesTheUserAndAWrongPasswordTheServersCode() {
		Answer ok = new Answer();
		UserApi.login("student1", "123456", ok);
		User user = (User) ok.await().result;
		assertEquals(server.user("student1").get("id").getAsString(), user.getId());
		assertEquals("小明", user.getNickName());

		Answer wrong = new Answer();
		UserApi.login("student1", "wrong", wrong);
		// 3 is the ret that SchoolApi gives user/login for an unknown name or a wrong password,
		// and it reaches onError unchanged.
		assertEquals(Integer.valueOf(3), wrong.await().error);
	}

	@Test
	public void registerANewNameThenTheSameNameAgainIsRefusedWith7() {
		Answer first = new Answer();
		UserApi.register(null, "newpupil", "新同学", "secret1", 1, "q", "a", first);
		User user = (User) first.await().result;
		assertNotNull(user.getId());
		assertEquals("新同学", server.user("newpupil").get("nickName").getAsString());

		Answer again = new Answer();
		UserApi.register(null, "newpupil", "别人", "secret2", 2, "q", "a", again);
		// 7 is the ret that user/register gives when the username already has a record.
		assertEquals(Integer.valueOf(7), again.await().error);
	}

	@Test
	public void aRequestWithAWrongSignIsRefused() throws Exception {
		// code signs the other form values joined in their order, here "student1" + "123456". The
		// server works it out the same way and answers ret 0.
		String good = "username=student1&password=123456&code=" + SignUtils.sign("student1123456");
		assertEquals(0, post(good).getInt("ret"));
		org.json.JSONObject refused = post("username=student1&password=123456&code=" + SignUtils.sign("other"));
		assertTrue(refused.getInt("ret") != 0);
	}

	/**
	 * Posts outside UserApi, so the body and its code field are exactly what the test wrote. The
	 * form content type makes the server read plain fields, not multipart.
	 */
	private org.json.JSONObject post(String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://info.campus.example/DSApp/user/login.json").openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = con.getInputStream()) {
			return new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void badJsonGivesMinus2AndAReplyWithoutRetMinus3() {
		Answer bad = new Answer();
		ApiRequest request = new ApiRequest("http://info.campus.example/DSApp/nav/navs/", bad);
		new ApiResponseListener(request).onResponse("<html>");
		assertEquals(Integer.valueOf(-2), bad.error);

		Answer noRet = new Answer();
		request = new ApiRequest("http://info.campus.example/DSApp/nav/navs/", noRet);
		new ApiResponseListener(request).onResponse("{\"data\":[]}");
		assertEquals(Integer.valueOf(-3), noRet.error);
	}
}
