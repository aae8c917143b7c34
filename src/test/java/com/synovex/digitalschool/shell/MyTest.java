/*
 * Checks the "my" tab, first for a guest and then for a logged-in student. Three parallel arrays
 * drive both tests: LOGIN_ENTRIES lists the views to click, SCREENS the activity each one opens
 * for a user, and FLAGS the boolean extra it must carry, or null for none. For a guest every one
 * of those entries leads to LoginActivity instead. open clicks a single view and returns the
 * intent that click started, so each check looks at exactly one click.
 */
package com.synovex.digitalschool.shell;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.CampaignActivity;
import com.synovex.digitalschool.activity.ChatActivity;
import com.synovex.digitalschool.activity.CourseFilterActivity;
import com.synovex.digitalschool.activity.DownloadActivity;
import com.synovex.digitalschool.activity.LoginActivity;
import com.synovex.digitalschool.activity.MessageActivity;
import com.synovex.digitalschool.activity.MyActivity;
import com.synovex.digitalschool.activity.MyInfoActivity;
import com.synovex.digitalschool.activity.SettingActivity;
import com.synovex.digitalschool.activity.WorkActivity;
import com.synovex.digitalschool.service.InitMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The "my" tab: the user or the login hint, and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

	/**
	 * Keep the three arrays the same length and in the same order; index i of each describes one
	 * entry, and the first three all open MyInfoActivity.
	 */
	private static final int[] LOGIN_ENTRIES = { R.id.my_avatar, R.id.my_name, R.id.btn_edit, R.id.my_work_layout,
			R.id.my_message_layout, R.id.btn_offline_cache, R.id.my_collect_course, R.id.my_collect_campaign,
			R.id.my_chat_record };

	private static final Class<?>[] SCREENS = { MyInfoActivity.class, MyInfoActivity.class, MyInfoActivity.class,
			WorkActivity.class, MessageActivity.class, DownloadActivity.class, CourseFilterActivity.class,
			CampaignActivity.class, ChatActivity.class };

	/**
	 * A null entry skips the extra check; otherwise the intent must carry that name set to true,
	 * because getBooleanExtra returns the default false when it is absent.
	 */
	private static final String[] FLAGS = { null, null, null, "isFromMyWork", null, null, "isFromCollect",
			"isFromCollect", null };

	@Before
	public void setUp() {
		TestSupport.server();
	}

	private static Intent open(Activity my, int id) {
		my.findViewById(id).performClick();
		return shadowOf(my).getNextStartedActivity();
	}

	private static String name(Activity my) {
		return ((TextView) my.findViewById(R.id.my_name)).getText().toString();
	}

	@Test
	public void aGuestSeesTheLoginHintAndIsSentToLoginExceptForSettingsAndTheHotline() {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals("点击登录", name(my));
		ImageView avatar = (ImageView) my.findViewById(R.id.my_avatar);
		assertEquals(R.drawable.default_avatar_big, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		for (int id : LOGIN_ENTRIES) {
			assertEquals(LoginActivity.class.getName(), open(my, id).getComponent().getClassName());
		}
		assertEquals(SettingActivity.class.getName(), open(my, R.id.btn_to_setting).getComponent().getClassName());
		// Settings and the hotline button are the two entries a guest can use; the hotline gives
		// an ACTION_DIAL intent with a tel: uri.
		Intent dial = open(my, R.id.btn_ghost_call);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getData().toString());
	}

	@Test
	public void aUserSeesAvatarAndNameAndEveryEntryOpensItsScreen() {
		TestSupport.loginStudent();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals("小明", name(my));
		ImageView avatar = (ImageView) my.findViewById(R.id.my_avatar);
		// the placeholder first, then the picture from the media host (Volley hands it over 100 ms late)
		assertTrue(TestSupport.idleUntil(() -> {
			// Each poll moves the main looper clock on by 100 ms so the late delivery can happen;
			// the check then needs a bitmap that was not made from the placeholder resource.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			return avatar.getDrawable() instanceof BitmapDrawable
					&& shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_avatar_big;
		}));
		for (int i = 0; i < LOGIN_ENTRIES.length; i++) {
			Intent screen = open(my, LOGIN_ENTRIES[i]);
			assertEquals(SCREENS[i].getName(), screen.getComponent().getClassName());
			assertTrue(FLAGS[i] == null || screen.getBooleanExtra(FLAGS[i], false));
		}
		// Opening the tab as a user also starts InitMessageService, which shows up in the
		// application's queue of started services.
		assertEquals(InitMessageService.class.getName(),
				shadowOf(my.getApplication()).getNextStartedService().getComponent().getClassName());

		// back from the info screen with a change, the name is shown anew
		DsApplication.getInstance().getUser().setNickName("明明");
		// An OK result from the info screen makes the tab read the name again from the
		// DsApplication user, which was changed just before.
		shadowOf(my).receiveResult(new Intent(my, MyInfoActivity.class), Activity.RESULT_OK, null);
		assertEquals("明明", name(my));
	}
}
