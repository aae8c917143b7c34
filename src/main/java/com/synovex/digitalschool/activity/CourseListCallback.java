/*
 * Shows a page of courses from the reply on the filter screen. On failure it stops the load-more
 * footer and reports the failure.
 */
package com.synovex.digitalschool.activity;

import java.util.List;

import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.util.ApiRequest;

class CourseListCallback extends ApiRequest.ResponseCallback {
	final CourseFilterActivity activity;

	CourseListCallback(CourseFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object data, int ret) {
		super.onSuccess(data, ret);
		// The reply is cast unchecked to a Course list, so the request must produce one.
		activity.showCourses((List<Course>) data);
	}

	@Override
	public void onError(int code) {
		super.onError(code);
		activity.courseListView.stopLoadMore();
		activity.onLoadFailed();
	}
}
