/*
 * Wires a push on/off switch to the push agent and routes taps on the update, feedback,
 * clear-cache, about and logout rows through one onClick. The logout row is shown and clickable
 * only for a logged-in user. Clearing the cache first asks for confirmation in a dialog, and the
 * update agent's result goes to the UpdateListener registered in onCreate.
 */
package com.synovex.digitalschool.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.widget.SwitchButton;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		setupTitleBar(R.string.setting, true, false);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		SwitchButton bindButton = (SwitchButton) findViewById(R.id.btn_push);
		// The switch starts from the agent's current state, so it matches push before the user
		// touches it.
		bindButton.setChecked(mPushAgent.isEnabled());
		bindButton.setOnCheckedChangeListener(new PushSwitchListener(this, mPushAgent));

		findViewById(R.id.tv_version_update).setOnClickListener(this);
		findViewById(R.id.tv_feed_back).setOnClickListener(this);
		findViewById(R.id.tv_clear_cache).setOnClickListener(this);
		findViewById(R.id.tv_about_us).setOnClickListener(this);
		if (DsApplication.getInstance().isLoggedIn()) {
			View logoutView = findViewById(R.id.tv_logout);
			logoutView.setVisibility(View.VISIBLE);
			logoutView.setOnClickListener(this);
		}
		UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_version_update:
			UmengUpdateAgent.forceUpdate(SettingActivity.this);
			break;
		case R.id.tv_feed_back:
			new FeedbackAgent(SettingActivity.this).startFeedbackActivity();
			break;
		case R.id.tv_clear_cache:
			// Only the confirm button acts; cancel has a null listener, so it just closes the
			// dialog.
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("确定删除所有视频吗？")
					.setPositiveButton("确定", new ClearCacheDialogListener(this))
					.setNegativeButton("取消", null).create().show();
			break;
		case R.id.tv_about_us:
			startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			break;
		case R.id.tv_logout:
			// logout() is called right after deleteOauth returns, not from
			// SocializeLogoutListener.
			socialService.deleteOauth(SettingActivity.this,
					SHARE_MEDIA.SINA, new SocializeLogoutListener(this));
			logout();
			break;
		default:
			break;
		}
	}
}
