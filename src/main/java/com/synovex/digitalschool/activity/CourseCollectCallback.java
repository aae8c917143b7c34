/*
 * Turns the user's collected entries into a course list for the filter screen, or reports a load
 * failure.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.model.CourseCollect;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.ArrayList;
import java.util.List;

class CourseCollectCallback extends ApiRequest.ResponseCallback {
	final CourseFilterActivity activity;

	CourseCollectCallback(CourseFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object data, int ret) {
		super.onSuccess(data, ret);
		List<CourseCollect> collects = (List<CourseCollect>)data;
		List<Course> courses = new ArrayList<Course>();
		// Entries whose course is null are skipped, so the shown list can be shorter than the
		// reply.
		for(CourseCollect collect : collects) {
			if(collect.getCourse() != null) {
				courses.add(collect.getCourse());
			}
		}
		// The long-press hint appears only when at least one course will be shown.
		if(!courses.isEmpty()) {
			Toast.makeText(activity, "长按可以取消收藏喔", Toast.LENGTH_SHORT).show();
		}
		activity.showCourses(courses);
	}

	@Override
	public void onError(int code) {
		super.onError(code);
		// The load-more footer is stopped before the failure is reported.
		activity.courseListView.stopLoadMore();
		activity.onLoadFailed();
	}
}
