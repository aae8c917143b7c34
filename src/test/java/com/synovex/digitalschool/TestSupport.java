/*
 * Static helpers the Robolectric tests share. server starts the test server, idleUntil runs the
 * main looper until a condition holds, and login uses both to sign a user in through the real
 * UserApi.
 */
package com.synovex.digitalschool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.synovex.digitalschool.api.UserApi;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.server.StandInServer;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the stand-in server, waiting for its answers, and a logged-in user. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server once, gives it fresh seed data and points the app at it. */
	public static StandInServer server() {
		try {
			return StandInServer.startForApp();
		} catch (java.io.IOException e) {
			// The exception is unchecked so that test setup methods need not declare IOException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper (where Volley delivers and handlers run) until the condition holds;
	 * false after 15 s.
	 */
	public static boolean idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// Real time passes between idles so that replies on other threads can queue work
				// on the looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// The interrupt flag is set again before giving up.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Logs a seeded user in through UserApi, as LoginActivity does, and puts it on DsApplication. */
	public static User login(String username, String password) {
		// A one-slot array, because the anonymous callback can only write through an effectively
		// final reference.
		final User[] result = new User[1];
		UserApi.login(username, password, new ApiRequest.ResponseCallback() {
			@Override
			public void onSuccess(Object o, int flag) {
				result[0] = (User) o;
			}
		});
		// Only onSuccess is overridden, so a failed login shows up as this error after the full 15
		// s wait.
		if (!idleUntil(() -> result[0] != null)) {
			throw new AssertionError("login of " + username + " failed");
		}
		// The user kept on DsApplication carries the password given here.
		result[0].setPassword(password);
		DsApplication.getInstance().setUser(result[0]);
		return result[0];
	}

	/** The seeded student. */
	public static User loginStudent() {
		return login("student1", "123456");
	}
}
