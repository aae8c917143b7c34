/*
 * Handles a tap on one option in a filter row. It marks that option alone as selected, stores its
 * id as the grade, subject or teacher filter, and reloads the course list from the first page.
 */
package com.synovex.digitalschool.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.synovex.digitalschool.model.CourseFilter.FilterType;
import com.synovex.digitalschool.model.FilterItem;

class FilterOptionClickListener implements View.OnClickListener {
	private final LinearLayout container;
	private final FilterItem item;
	private final int index;
	final CourseFilterActivity activity;

	FilterOptionClickListener(CourseFilterActivity activity, LinearLayout view, int index, FilterItem item) {
		this.activity = activity;
		this.container = view;
		this.index = index;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// Tapping the option that is already selected does nothing, so no reload happens.
		if (view.isSelected()) {
			return;
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setSelected(false);
		}
		view.setSelected(true);
		// index holds a FilterType constant naming the row. Any other value leaves all ids
		// unchanged but still reloads.
		switch (index) {
			case FilterType.GRADE:
				activity.gradeId = item.getId();
				break;
			case FilterType.SUBJECT:
				activity.subjectId = item.getId();
				break;
			case FilterType.TEACHER:
				activity.teacherId = item.getId();
				break;
			default:
				break;
		}
		// Before the load, the list is cleared, the page is reset to 1 and the view scrolls to the
		// top, so results for the new filter start fresh.
		activity.clearCourses();
		activity.page = 1;
		activity.courseListView.setSelection(0);
		activity.loadFilteredCourses();
	}
}
