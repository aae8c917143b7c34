/*
 * Fills the filter screen's grade, subject and teacher option rows from the reply, then loads the
 * courses for the current filter.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.model.CourseFilter;
import com.synovex.digitalschool.model.CourseFilter.FilterType;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CourseFilterDataCallback extends ApiRequest.ResponseCallback {
	final CourseFilterActivity activity;

	CourseFilterDataCallback(CourseFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object data, int ret) {
		super.onSuccess(data, ret);
		List<CourseFilter> filters = (List<CourseFilter>) data;
		// Entries are read by position: index 0 gives grades, 1 gives subjects and 2 gives
		// teachers. A shorter list or a null entry leaves that row unfilled. An empty reply adds
		// nothing and starts no course load.
		if (!filters.isEmpty()) {
			if (filters.size() > 0) {
				CourseFilter gradeFilter = filters.get(0);
				if (gradeFilter != null) {
					activity.addFilterItems(gradeFilter.getGradeList(), activity.gradeLayout, FilterType.GRADE);
				}
			}
			if (1 < filters.size()) {
				CourseFilter subjectFilter = filters.get(1);
				if (subjectFilter != null) {
					activity.addFilterItems(subjectFilter.getSubjectList(), activity.subjectLayout, FilterType.SUBJECT);
				}
			}
			if (2 < filters.size()) {
				CourseFilter teacherFilter = filters.get(2);
				if (teacherFilter != null) {
					activity.addFilterItems(teacherFilter.getTeacherList(), activity.teacherLayout, FilterType.TEACHER);
				}
			}

			activity.loadFilteredCourses();
		}
	}

	@Override
	public void onError(int code) {
		super.onError(code);
		// Only the failure notice is given here; unlike the course list callbacks, the load-more
		// footer is not touched.
		activity.onLoadFailed();
	}
}
