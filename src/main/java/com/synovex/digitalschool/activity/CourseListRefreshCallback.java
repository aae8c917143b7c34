/*
 * Handles a refresh reply for the filter screen the same way as a page load. The courses go to
 * showCourses; a failure stops the footer and is reported.
 */
package com.synovex.digitalschool.activity;

import java.util.List;

import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.util.ApiRequest;

class CourseListRefreshCallback extends ApiRequest.ResponseCallback {
	final CourseFilterActivity activity;

	CourseListRefreshCallback(CourseFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object data, int ret) {
		super.onSuccess(data, ret);
		activity.showCourses((List<Course>) data);
	}

	@Override
	public void onError(int code) {
		super.onError(code);
		// The footer is stopped before onLoadFailed so it does not keep spinning after the
		// failure.
		activity.courseListView.stopLoadMore();
		activity.onLoadFailed();
	}
}
