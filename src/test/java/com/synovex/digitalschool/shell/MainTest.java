/*
 * Checks that MainActivity registers itself with DsApplication, builds four tabs that each start
 * their own activity under a matching label, and opens on the first tab. Back goes through
 * pressBack, which also asserts that the confirm dialog is showing with its message. The negative
 * button keeps the activity running. The positive button finishes it and calls System.exit, which
 * ExitTrap turns into a SecurityException the test can catch and inspect.
 */
package com.synovex.digitalschool.shell;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.CampaignActivity;
import com.synovex.digitalschool.activity.CourseActivity;
import com.synovex.digitalschool.activity.MainActivity;
import com.synovex.digitalschool.activity.MyActivity;
import com.synovex.digitalschool.activity.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.security.Permission;

/** The main screen: its four tabs, and back asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/** Stops System.exit, so that the test sees the app leave. */
	private static class ExitTrap extends SecurityManager {
		/**
		 * Allows every other permission check, so installing the manager blocks nothing else and
		 * the call setSecurityManager(null) in the finally block is still allowed.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// The status goes into the message, so an exit(0) arrives as "exit 0", the text the
			// test compares.
			throw new SecurityException("exit " + status);
		}
	}

	private static AlertDialog pressBack(MainActivity main) {
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出数字学校吗？", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void fourTabsAndBackAsksBeforeLeaving() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(main, DsApplication.getInstance().getMainActivity());
		ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(R.id.edit_item_tab_host));
		String[] labels = { "课程", "导航", "活动", "我的" };
		Class<?>[] screens = { CourseActivity.class, NavigationActivity.class, CampaignActivity.class, MyActivity.class };
		// labels and screens are parallel arrays: the spec found by labels[i] must start
		// screens[i] and show labels[i] in its tv_tab view.
		for (int i = 0; i < labels.length; i++) {
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(labels[i]));
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
			assertEquals(labels[i], ((TextView) spec.getIndicatorAsView().findViewById(R.id.tv_tab)).getText());
		}
		assertSame(tabs.getSpecByTag("课程"), tabs.getCurrentTabSpec());

		pressBack(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(main.isFinishing());

		AlertDialog dialog = pressBack(main);
		// Installed only around the positive click and removed in finally, so a failed assertion
		// cannot leave the trap in place for later tests.
		System.setSecurityManager(new ExitTrap());
		try {
			SecurityException exit = assertThrows(SecurityException.class, () -> {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(getMainLooper()).idle();
			});
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Checked after the exception, so the finish request must have come before the exit call
		// ended that click's work.
		assertTrue(main.isFinishing());
		assertFalse(dialog.isShowing());
	}
}
