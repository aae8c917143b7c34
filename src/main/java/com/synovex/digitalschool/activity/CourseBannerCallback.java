/*
 * Loads the recommended-course banner on CourseActivity. It replaces the banner list, resets the
 * pager to the first item, builds one indicator dot per course and starts auto-scrolling when more
 * than one course is shown. Success and failure both hide the progress container.
 */
package com.synovex.digitalschool.activity;

import android.view.View;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.RecommendCourse;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CourseBannerCallback extends ApiRequest.ResponseCallback {
    final CourseActivity activity;

    CourseBannerCallback(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, int token) {
        List<RecommendCourse> courseList = (List<RecommendCourse>) data;
        // A null or empty result keeps the previous banners and dots.
        if (courseList == null || courseList.isEmpty()) {
            activity.progressContainer.setVisibility(View.GONE);
            return;
        }
        activity.recommendCourses.clear();
        activity.recommendCourses.addAll(courseList);
        activity.bannerAdapter.notifyDataSetChanged();
        activity.bannerPager.setCurrentItem(0);
        if (activity.recommendCourses.size() > 1) {
            activity.bannerLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps exactly one dot per course when the banner reloads. Dot i then
            // matches course i, which CoursePageChangeListener relies on when it selects a dot by
            // index.
            activity.bannerLayout.removeAllViews();
            for (int i = 0; i < activity.recommendCourses.size(); i++) {
                View dot = View.inflate(activity, R.layout.item_circle_point, null);
                activity.bannerLayout.addView(dot, i);
            }
            activity.selectedDot = activity.bannerLayout.getChildAt(0);
            if (activity.selectedDot != null) {
                activity.selectedDot.setSelected(true);
            }
        } else {
            activity.bannerLayout.setVisibility(View.GONE);
        }
        if (activity.recommendCourses.size() > 1) {
            // Removing any pending scroll first stops a reload from queueing a second timer. The
            // first automatic step comes 3000 ms later.
            activity.autoScrollHandler.removeMessages(CourseActivity.AutoScrollHandler.MSG_SCROLL);
            activity.autoScrollHandler.sendEmptyMessageDelayed(CourseActivity.AutoScrollHandler.MSG_SCROLL, 3000);
        }
        activity.progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onError(int token) {
        super.onError(token);
        activity.progressContainer.setVisibility(View.GONE);
    }
}
