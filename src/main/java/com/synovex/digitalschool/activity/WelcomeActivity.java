/*
 * Starts feedback sync and push, sets analytics options, then either logs in with the saved
 * credentials, handing the outcome to WelcomeLoginCallback, or schedules WelcomeNavigateTask after
 * two seconds.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.os.Handler;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.api.UserApi;
import com.synovex.digitalschool.util.AppLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.push.FeedbackPush;

public class WelcomeActivity extends BaseActivity {
	/**
	 * Static, so it reflects the last welcome screen to resume or pause: true between onResume and
	 * onPause.
	 */
	public static boolean isResumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		agent.openFeedbackPush();
		FeedbackPush.getInstance(this).init(false);
		// 关闭默认的页面时长统计
		MobclickAgent.openActivityDurationTrack(false);
		// 友盟在线参数
		MobclickAgent.updateOnlineConfig(this);
		// 不由友盟捕获未处理的异常
		MobclickAgent.setCatchUncaughtExceptions(false);
		// With a saved password, WelcomeLoginCallback decides what comes next. Without one, the next
		// screen starts after 2000 ms.
		final boolean isAutoLogin = DsApplication.getInstance()
				.hasSavedPassword();
		AppLog.logInfo("isAutoLogin", isAutoLogin);
		if (isAutoLogin) {// 异步操作，不会阻塞进度动画
			UserApi.login(DsApplication.getInstance().getUser()
					.getUsername(), DsApplication.getInstance().getUser()
					.getPassword(), new WelcomeLoginCallback(this));
		} else {
			startAfterDelay(2000L);
		}
	}

	void startAfterDelay(long delay) {
		// The Handler binds to the calling thread's looper, so when called from onCreate the task
		// runs on the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new WelcomeNavigateTask(this), delay);
	}

	@Override
	public void onResume() {
		isResumed = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		isResumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {   //强行关闭程序
		MobclickAgent.onKillProcess(this);
		this.finish();
		// Ending the process also drops any navigation task still waiting in the handler.
		System.exit(0);
	}
}
