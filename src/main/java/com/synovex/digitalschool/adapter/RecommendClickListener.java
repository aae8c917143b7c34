/*
 * Handles a tap on a recommended banner. An entrance item (isEntrance 1) opens the chat wait
 * screen, or the login screen first when no user is logged in. Any other item opens
 * CourseInfoActivity for its course.
 */
package com.synovex.digitalschool.adapter;

import android.content.Intent;
import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.activity.ChatWaitActivity;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.model.RecommendCourse;
import com.synovex.digitalschool.util.MediaUtil;

class RecommendClickListener implements View.OnClickListener {
    final RecommendPagerAdapter adapter;
    private final RecommendCourse recommendCourse;

    RecommendClickListener(RecommendPagerAdapter adapter, RecommendCourse course) {
        this.adapter = adapter;
        this.recommendCourse = course;
    }

    @Override
	public void onClick(View v) {

        if (recommendCourse.getIsEntrance() == 1) {

            // Logged in means the application's user has a non-empty id.
            if (!DsApplication.getInstance().isLoggedIn()) {
                MediaUtil.startLoginActivity(adapter.context);
            } else {
                adapter.context.startActivity(new Intent(adapter.context, ChatWaitActivity.class));
            }
        } else {

            // Passes the banner's course as the "course" extra for the detail screen.
            adapter.context.startActivity(new Intent(adapter.context,
                    CourseInfoActivity.class)
                    .putExtra("course", recommendCourse.getCourse()));
        }
    }
}
