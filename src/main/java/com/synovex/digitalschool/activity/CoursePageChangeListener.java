/*
 * Keeps CourseActivity's banner dots and auto-scroll in step with the banner pager. A selected
 * page maps to a course index and its dot. When more than one course is shown, scroll states start
 * or pause the scroll timer.
 */
package com.synovex.digitalschool.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class CoursePageChangeListener implements ViewPager.OnPageChangeListener {
    final CourseActivity activity;

    CoursePageChangeListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (activity.recommendCourses == null || activity.recommendCourses.isEmpty()) {
            return;
        }
        // Wraps the pager position to a course index; for example, position 7 with 3 courses gives
        // 1. A negative remainder is moved into range, so -1 gives 2.
        activity.currentBanner = position % activity.recommendCourses.size();
        if (activity.currentBanner < 0) {
            activity.currentBanner = activity.recommendCourses.size() + activity.currentBanner;
        }
        // Moves the selected state from the previous dot to the new one; if there is no dot at
        // that index, selectedDot keeps the old one.
        if (activity.selectedDot != null) {
            activity.selectedDot.setSelected(false);
        }
        View currentView = activity.bannerLayout.getChildAt(activity.currentBanner);
        if (currentView != null) {
            currentView.setSelected(true);
            activity.selectedDot = currentView;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle schedules the next scroll 3000 ms later and dragging pauses it; settling changes
        // nothing.
        if (activity.recommendCourses.size() > 1) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    activity.autoScrollHandler.sendEmptyMessageDelayed(CourseActivity.AutoScrollHandler.MSG_SCROLL, 3000);
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    activity.autoScrollHandler.sendEmptyMessage(CourseActivity.AutoScrollHandler.MSG_PAUSE_SCROLL);
                    break;
                default:
                    break;
            }
        }
    }

}
