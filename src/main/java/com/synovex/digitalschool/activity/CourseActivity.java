/*
 * Course home screen with a toolbar, a banner pager of recommended courses and a tabbed course
 * pager. onCreate wires the toolbar clicks to CourseClickListener, attaches RecommendPagerAdapter
 * over recommendCourses and requests the course titles. onResume reloads banner data through
 * CourseBannerCallback every time the screen returns. AutoScrollHandler advances the banner every
 * 3 seconds and also handles pause, resume and index messages.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.RecommendPagerAdapter;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.RecommendCourse;
import com.synovex.digitalschool.widget.viewpager.TabPageIndicator;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends BaseActivity {

	
	public int moduleType;
	public XListView courseList;
	public String columnId;
	private View progressBar;
	View progressContainer;
	ViewPager coursePager;
	ViewPager bannerPager;
	View selectedDot;
	LinearLayout bannerLayout;
	TabPageIndicator courseIndicator;
	RecommendPagerAdapter bannerAdapter;
	/**
	 * Current banner index. MSG_SCROLL increments it with no upper bound, and MSG_SET_INDEX
	 * overwrites it.
	 */
	int currentBanner=0;
	List<RecommendCourse> recommendCourses = new ArrayList<RecommendCourse>();
	View.OnClickListener toolbarClickListener=new CourseClickListener(this);
	/**
	 * The weak reference keeps pending delayed messages from holding a finished activity in
	 * memory.
	 */
	AutoScrollHandler autoScrollHandler = new AutoScrollHandler(new WeakReference<CourseActivity>(
			this));

	

	/**
	 * progressBar may be missing from the layout, so both showProgress and hideProgress check it
	 * for null.
	 */
	public void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}


	static class AutoScrollHandler extends Handler {
		private WeakReference<CourseActivity> activityRef;
		protected static final int MSG_SCROLL = 1;
		protected static final int MSG_PAUSE_SCROLL = 2;
		protected static final int MSG_RESUME_SCROLL = 3;
		protected static final int MSG_SET_INDEX = 4;
		protected AutoScrollHandler(WeakReference<CourseActivity> activityRef) {
			this.activityRef = activityRef;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the activity was collected, or while it is finishing, are
			// dropped.
			CourseActivity activity = activityRef.get();
			if (activity == null)
				return;
			if (activity.isFinishing())
				return;
			// Every message first cancels any pending MSG_SCROLL, so at most one scroll chain
			// exists. This is also how MSG_PAUSE_SCROLL pauses scrolling without a case of its
			// own, and why MSG_SET_INDEX leaves scrolling stopped until a resume message.
			if (activity.autoScrollHandler.hasMessages(MSG_SCROLL))
				activity.autoScrollHandler.removeMessages(MSG_SCROLL);
			switch (msg.what) {
			case MSG_SCROLL:
				// Example: currentBanner 2 becomes 3, page 3 is shown and the next step is queued
				// 3000 ms later.
				activity.currentBanner++;
				activity.bannerPager.setCurrentItem(activity.currentBanner);
				activity.autoScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, 3000);
				break;
			case MSG_RESUME_SCROLL:
				activity.autoScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, 3000);
				break;
			case MSG_SET_INDEX:
				activity.currentBanner=msg.arg1;
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_home);
		progressContainer=findViewById(R.id.pro_layout);
		progressBar = findViewById(R.id.view_probar);
		ImageView search=(ImageView) findViewById(R.id.c_search);
		search.setOnClickListener(toolbarClickListener);
		ImageView history=(ImageView) findViewById(R.id.c_history);
		history.setOnClickListener(toolbarClickListener);
		ImageView filter=(ImageView) findViewById(R.id.c_filter);
		filter.setOnClickListener(toolbarClickListener);
		bannerLayout=(LinearLayout) findViewById(R.id.course_img_layout);
		bannerPager=(ViewPager) findViewById(R.id.course_img_pager);
		// Keeps two banner pages alive on each side of the current one.
		bannerPager.setOffscreenPageLimit(2);
		coursePager=(ViewPager) findViewById(R.id.course_pager);
		// ViewPager raises limits below 1 to 1, so one neighbouring course page stays loaded.
		coursePager.setOffscreenPageLimit(0);
		courseIndicator=(TabPageIndicator) findViewById(R.id.course_indicator);
		bannerAdapter=new RecommendPagerAdapter(this, recommendCourses);
		
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new CoursePageChangeListener(this));
		loadCourses();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		loadRecommend();
	}

	private void loadCourses() {
		showProgress();
		DsApi.loadTitles(new CourseCategoryCallback(this));
		
		
	}
	private void loadRecommend(){
		DsApi.loadMainCourses(new CourseBannerCallback(this));	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		// Removes all four message kinds so that no delayed banner step runs after destruction.
		autoScrollHandler.removeMessages(AutoScrollHandler.MSG_SCROLL);
		autoScrollHandler.removeMessages(AutoScrollHandler.MSG_RESUME_SCROLL);
		autoScrollHandler.removeMessages(AutoScrollHandler.MSG_SET_INDEX);
		autoScrollHandler.removeMessages(AutoScrollHandler.MSG_PAUSE_SCROLL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// Only an OK result for request code 1 reloads the course titles.
			if (requestCode == 1) {
				loadCourses();
			}
			break;
		}
	}

}
