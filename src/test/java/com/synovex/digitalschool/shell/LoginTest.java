/*
 * Exercises the login and register screens against the server from TestSupport.server(), reading
 * results from toasts, the DsApplication singleton and the intents each activity starts. The
 * helpers type into EditTexts by id and click the screen's button. Outcomes that wait on a server
 * reply are awaited with TestSupport.idleUntil, while form checks that need no reply read the
 * toast right after the click. The tests expect the server to know student1 with password 123456,
 * and the application singleton to carry the login from one activity to the next within a test.
 */
package com.synovex.digitalschool.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.LoginActivity;
import com.synovex.digitalschool.activity.MainActivity;
import com.synovex.digitalschool.activity.RegisterActivity;
import com.synovex.digitalschool.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering and going on as a guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private StandInServer server;
	private final DsApplication app = DsApplication.getInstance();

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Waits through TestSupport.idleUntil until the latest toast has this text; calling equals on
	 * the expected text still works when no toast has been shown yet.
	 */
	private static boolean toastShown(String text) {
		return TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Returns null when the activity started nothing, so assertEquals against a class name fails
	 * with a plain message and not with a NullPointerException.
	 */
	private static String nextScreen(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Builds a new LoginActivity on every call, so text the screen fills in from saved credentials
	 * is overwritten by the given name and password.
	 */
	private static LoginActivity login(String name, String password, boolean save) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_user_name, name);
		type(login, R.id.login_user_pass, password);
		((CheckBox) login.findViewById(R.id.save_user_pass)).setChecked(save);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Fills the register form and submits it. */
	private static RegisterActivity register(RegisterActivity register, String name, String nick, String pass,
			String again) {
		type(register, R.id.register_user_name, name);
		type(register, R.id.register_nick_name, nick);
		type(register, R.id.register_user_pass, pass);
		type(register, R.id.register_user_pass_again, again);
		type(register, R.id.register_safe_question, "我的小学");
		type(register, R.id.register_safe_answer, "实验小学");
		register.findViewById(R.id.btn_register).performClick();
		return register;
	}

	@Test
	public void loginPutsTheUserOnTheAppAndSavesThePasswordAsTheBoxSays() {
		LoginActivity login = login("student1", "123456", true);
		assertTrue(TestSupport.idleUntil(login::isFinishing));
		assertEquals("1", app.getUserId());
		assertEquals("123456", app.getUser().getPassword());
		assertTrue(app.hasSavedPassword());
		assertEquals(MainActivity.class.getName(), nextScreen(login));

		// A wrong password leaves the screen open, and the credentials saved by the first login
		// are still what the next LoginActivity shows.
		LoginActivity wrong = login("student1", "nope", true);
		assertTrue(toastShown("登录失败，请检查用户名和密码"));
		assertFalse(wrong.isFinishing());

		// the screen offers the saved name and password; without the box the password is not kept
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("student1", ((EditText) again.findViewById(R.id.login_user_name)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.login_user_pass)).getText().toString());
		// Logging in with the box unchecked must drop the kept password; this is checked only
		// after the reply, since the change follows it.
		login("student1", "123456", false);
		assertTrue(TestSupport.idleUntil(() -> !app.hasSavedPassword()));
	}

	@Test
	public void aNewUserRegistersAndComesBackLoggedInAndAGuestGoesOn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		// The register screen is started for a result, so its result code is later fed back into
		// this same login activity.
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), asked.intent.getComponent().getClassName());
		RegisterActivity register = register(Robolectric.buildActivity(RegisterActivity.class, asked.intent).setup().get(),
				"newkid", "新同学", "abcdef", "abcdef");
		assertTrue(toastShown("注册成功"));
		assertTrue(register.isFinishing());
		JsonObject stored = server.user("newkid");
		assertEquals("新同学", stored.get("nickName").getAsString());
		assertEquals("abcdef", stored.get("password").getAsString());
		// Handing the register screen's result code back is what lets LoginActivity finish with
		// the new user logged in.
		shadowOf(login).receiveResult(asked.intent, shadowOf(register).getResultCode(), null);
		assertTrue(login.isFinishing());
		assertEquals("newkid", app.getUser().getUsername());
		assertTrue(app.isLoggedIn());

		// Logging out first means the guest path starts with no user, so isLoggedIn staying false
		// shows that the guest button logs nobody in.
		app.logout();
		LoginActivity guest = Robolectric.buildActivity(LoginActivity.class).setup().get();
		guest.findViewById(R.id.btn_guest).performClick();
		assertTrue(guest.isFinishing());
		assertEquals(MainActivity.class.getName(), nextScreen(guest));
		assertFalse(app.isLoggedIn());
	}

	@Test
	public void registerChecksTheFormAndRefusesATakenName() {
		RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The first three forms fail checks made without the server, so each toast is read at
		// once, without waiting.
		register(form, "", "新同学", "abcdef", "abcdef");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		register(form, "newkid", "新同学", "abcdef", "abcdeg");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		register(form, "new kid", "新同学", "abcdef", "abcdef");
		assertEquals("用户名只能由字母、数字或下划线组成", ShadowToast.getTextOfLatestToast());

		// A name that is already taken does reach the server, hence the wait; the form then stays
		// open and nobody is logged in.
		register(form, "student1", "小明", "abcdef", "abcdef");
		assertTrue(toastShown("该用户名已存在"));
		assertFalse(form.isFinishing());
		assertFalse(app.isLoggedIn());
	}
}
