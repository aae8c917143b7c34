/*
 * Robolectric run that walks the app from its welcome screen into the first tab of the main screen
 * and saves a picture of each. The test server from TestSupport answers the app's requests. start
 * drives the main looper by hand between steps, and shoot lays out a window and draws it into a
 * PNG file.
 */
package com.synovex.digitalschool;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.synovex.digitalschool.activity.MainActivity;
import com.synovex.digitalschool.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app: `mvn -B test -Dtest=AppStart`. The stand-in server answers; WelcomeActivity runs
 * under Robolectric until MainActivity shows, then the current tab's screen is launched from its
 * Intent inside the tab (Robolectric's TabHost does not start it), and each screen shown is written
 * as a PNG to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shoot(welcome, "1-welcome");
		Intent next = null;
		// Up to 100 steps of 100 ms, ten seconds of looper time, for WelcomeActivity to start the
		// next screen; that Intent then builds MainActivity.
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(welcome).getNextStartedActivity();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabHost tabHost = (TabHost) main.findViewById(R.id.edit_item_tab_host);
		// Robolectric's TabHost leaves the tab indicators on itself: into the tab bar with them, as
		// Android's TabHost does, the current one selected
		TabWidget tabBar = tabHost.getTabWidget();
		// Child 0 stays, and every later child moves into the tab bar with weight 1, so the tabs
		// share its width equally.
		while (tabHost.getChildCount() > 1) {
			View indicator = tabHost.getChildAt(1);
			tabHost.removeViewAt(1);
			tabBar.addView(indicator, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the current tab's indicator as selected in the bar.
		tabBar.setCurrentTab(tabHost.getCurrentTab());
		// and the current tab's screen runs inside the tab, as LocalActivityManager runs it
		ShadowTabHost.ShadowTabSpec tab = Shadow.extract(Shadow.<ShadowTabHost>extract(tabHost).getCurrentTabSpec());
		Intent tabIntent = tab.getContentAsIntent();
		// Built by hand through create, start, postCreate and resume, and its window's decor view
		// goes into the tab's content area.
		Activity screen = Robolectric.buildActivity(
				Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class), tabIntent)
				.create().start().postCreate(null).resume().get();
		tabHost.getTabContentView().addView(screen.getWindow().getDecorView());
		// the screen's first answers from the stand-in server
		long end = System.currentTimeMillis() + 3000;
		// Three seconds of wall time, idling the looper every 20 ms, so replies from the server
		// thread are delivered and drawn before the picture.
		while (System.currentTimeMillis() < end) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shoot(main, "2-main-" + screen.getClass().getSimpleName());
	}

	/** Draws the screen's window into target/screens/NAME.png. */
	private static void shoot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Measures exactly at the size the window already has so the picture matches it, and
		// layout then places the views.
		decor.measure(MeasureSpec.makeMeasureSpec(decor.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(decor.getHeight(), MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality of 100 has no effect, and a file of the same name is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("AppStart: " + activity.getClass().getSimpleName() + " -> target/screens/" + name + ".png");
	}
}
