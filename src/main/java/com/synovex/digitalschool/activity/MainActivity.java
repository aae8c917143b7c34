/*
 * Hosts the four main tabs, each running its own activity inside this ActivityGroup through the
 * local activity manager. It registers itself in DsApplication so other screens can tell that the
 * main screen exists. It catches the back key for the whole group and asks before leaving, and
 * exitApp ends the analytics session and then the process.
 */
package com.synovex.digitalschool.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Main screen: the tabs course, navigation, campaign and my, each a screen of its own.
 */
public class MainActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		DsApplication.getInstance().setMainActivity(this);
		TabHost tabHost = (TabHost) findViewById(R.id.edit_item_tab_host);
		// Passing the local activity manager is required for tabs whose content is an Intent.
		tabHost.setup(getLocalActivityManager());
		String[] labels = getResources().getStringArray(R.array.main_tab_options);
		// screens, icons and labels are matched by index; the string array needs at least four
		// entries or labels[i] throws.
		Class<?>[] screens = { CourseActivity.class, NavigationActivity.class,
				CampaignActivity.class, MyActivity.class };
		int[] icons = { R.drawable.selector_tab_course, R.drawable.selector_tab_navigation,
				R.drawable.selector_tab_campaign, R.drawable.selector_tab_my };
		for (int i = 0; i < screens.length; i++) {
			View tab = View.inflate(this, R.layout.item_main_tab, null);
			((ImageView) tab.findViewById(R.id.iv_tab)).setImageResource(icons[i]);
			((TextView) tab.findViewById(R.id.tv_tab)).setText(labels[i]);
			tabHost.addTab(tabHost.newTabSpec(labels[i]).setIndicator(tab)
					.setContent(new Intent(this, screens[i])));
		}
	}

	/**
	 * The tab screens would take the back key first, so it is caught here: back asks before
	 * leaving.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the key press opens the dialog; the release is consumed too, so one press shows
			// one dialog.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				new AlertDialog.Builder(this).setTitle(R.string.tip_exit)
						.setMessage(R.string.confirm_exit)
						.setPositiveButton(R.string.exit, new DialogDismissListener(this))
						.setNegativeButton(R.string.cancel, null).create().show();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	void exitApp() {
		// Called before System.exit so the analytics library can save its session data while the
		// process still runs.
		MobclickAgent.onKillProcess(this);
		finish();
		System.exit(0);
	}
}
