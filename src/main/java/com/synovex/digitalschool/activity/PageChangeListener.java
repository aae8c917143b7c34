/*
 * Keeps the course screen's tab indicator row in step with the pager. It also stops the pager's
 * parent from taking over its drags.
 */
package com.synovex.digitalschool.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabLayout;
	private final ViewPager pager;
	final CourseInfoActivity activity;

	PageChangeListener(CourseInfoActivity activity, LinearLayout tabLayout, ViewPager pager) {
		this.activity = activity;
		this.tabLayout = tabLayout;
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// This runs on every scroll step, so a parent such as a scroll view cannot intercept the
		// swipe.
		pager.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onPageSelected(int position) {
		// The last selected tab is kept in the activity's selectedPoint and is cleared before the
		// new one is marked.
		if (activity.selectedPoint != null) {
			activity.selectedPoint.setSelected(false);
		}
		View tabView = tabLayout.getChildAt(position);
		// If there is no tab view at that index, the old tab stays cleared and selectedPoint still
		// points at it.
		if (tabView != null) {
			tabView.setSelected(true);
			activity.selectedPoint = tabView;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
