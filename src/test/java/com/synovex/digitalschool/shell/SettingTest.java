/*
 * Covers SettingActivity. For a guest there is no logout entry, the push switch turns push on and
 * then off, the update check says the app is up to date, and About shows the version string. The
 * logout test builds MainActivity first so that it is registered with DsApplication. Logging out
 * must then finish both that activity and the settings screen, clear the user and the saved
 * password, and open LoginActivity.
 */
package com.synovex.digitalschool.shell;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.AboutActivity;
import com.synovex.digitalschool.activity.LoginActivity;
import com.synovex.digitalschool.activity.MainActivity;
import com.synovex.digitalschool.activity.SettingActivity;
import com.synovex.digitalschool.widget.SwitchButton;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings, and logging out from there. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void pushSwitchUpdateCheckAndAbout() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Nobody is logged in during this test, so the logout row is hidden.
		assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());
		SwitchButton push = (SwitchButton) setting.findViewById(R.id.btn_push);
		// Each click flips the switch, so the first click enables push and the second disables it
		// again.
		push.performClick();
		assertTrue(PushAgent.getInstance(setting).isEnabled());
		push.performClick();
		assertFalse(PushAgent.getInstance(setting).isEnabled());

		setting.findViewById(R.id.tv_version_update).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.tv_about_us).performClick();
		Intent about = shadowOf(setting).getNextStartedActivity();
		// The started intent is used to build the screen, so AboutActivity gets exactly what the
		// settings screen sent.
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("Android v1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void logoutClearsTheUserAndItsPasswordOpensLoginAndClosesTheMainScreen() {
		// Built before login so that a main screen exists to be closed; saveUserCredentials(true)
		// gives hasSavedPassword something to clear.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.loginStudent();
		DsApplication.getInstance().saveUserCredentials(true);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.tv_logout).performClick();
		// Runs what the logout click posted before any of the checks below.
		shadowOf(getMainLooper()).idle();

		assertFalse(DsApplication.getInstance().isLoggedIn());
		assertFalse(DsApplication.getInstance().hasSavedPassword());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(DsApplication.getInstance().getMainActivity());
	}
}
