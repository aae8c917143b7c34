/*
 * Opens the detail screen for a tapped course in the filter list, passing the Course as an extra.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.model.Course;

class CourseFilterItemClickListener implements AdapterView.OnItemClickListener {
	final CourseFilterActivity activity;

	CourseFilterItemClickListener(CourseFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(activity, CourseInfoActivity.class);
		intent.putExtra("course", (Course) activity.courses.get(position));
		// The screen is started for a result with request code 11, so its reply can be told apart
		// from other launches.
		activity.startActivityForResult(intent, 11);
	}
}
