/*
 * Robolectric tests of the app's start: each builds a WelcomeActivity, moves the paused main
 * looper ahead by set amounts of virtual time, and checks when MainActivity is started and whether
 * a login took place. setUp brings up the server through TestSupport.server() before every test.
 * mainOpensAfter is called in pairs whose idle times add up, so each pair brackets the moment of
 * the start.
 */
package com.synovex.digitalschool.shell;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.MainActivity;
import com.synovex.digitalschool.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: WelcomeActivity logs in with a saved password, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/** Idles the given time of the main looper; true when the welcome screen then opened MainActivity. */
	private static boolean mainOpensAfter(WelcomeActivity welcome, long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
		// getNextStartedActivity takes the intent off Robolectric's queue, so a call that finds
		// nothing leaves the start for the next call to see.
		android.content.Intent next = shadowOf(welcome).getNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName())
				&& welcome.isFinishing();
	}

	@Test
	public void withoutSavedPasswordMainOpensAfterTwoSeconds() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The idle times add up: after 1900 ms there is no start yet; 100 ms more, 2000 ms in all,
		// shows it.
		assertFalse(mainOpensAfter(welcome, 1900));
		assertTrue(mainOpensAfter(welcome, 100));
		assertFalse(DsApplication.getInstance().isLoggedIn());
	}

	@Test
	public void withSavedPasswordItLogsInAndOpensMainAfterOneSecond() {
		DsApplication app = DsApplication.getInstance();
		app.getUser().setUsername("student1");
		app.getUser().setPassword("123456");
		app.saveUserCredentials(true);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Waits until the login with the saved credentials has finished before the start is timed.
		assertTrue(TestSupport.idleUntil(app::isLoggedIn));
		// The nickname comes from the server's login reply, since only the username and password
		// were set above.
		assertEquals("小明", app.getUser().getNickName());
		assertEquals("123456", app.getUser().getPassword());
		// Counting from the end of the login, nothing opens within 999 ms, and the start comes at
		// 1000 ms.
		assertFalse(mainOpensAfter(welcome, 999));
		assertTrue(mainOpensAfter(welcome, 1));

		// a saved password the server refuses is dropped, and the start goes on as a guest
		app.getUser().setPassword("wrong");
		app.saveUserCredentials(true);
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The refused login clears the saved password, and the test waits until that has happened.
		assertTrue(TestSupport.idleUntil(() -> !app.hasSavedPassword()));
		assertFalse(app.isLoggedIn());
		assertTrue(mainOpensAfter(welcome, 1000));
	}
}
