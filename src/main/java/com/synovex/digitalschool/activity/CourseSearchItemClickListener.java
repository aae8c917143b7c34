/*
 * Opens the detail screen for a tapped search result.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.model.Course;

class CourseSearchItemClickListener implements AdapterView.OnItemClickListener {
	final CourseSearchActivity activity;

	CourseSearchItemClickListener(CourseSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// The position indexes activity.results directly. Unlike the filter list, the screen is
		// started without asking for a result.
		activity.startActivity(new Intent(activity, CourseInfoActivity.class).putExtra("course", (Course) activity.results.get(pos)));
	}
}
