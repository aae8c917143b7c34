/*
 * Opens the course info screen for a tapped work in the works list, passing the work from
 * activity.courses at the tapped position as the course extra.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WorkItemClickListener implements AdapterView.OnItemClickListener {
    final WorkActivity activity;

    WorkItemClickListener(WorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // moduleType 3 marks a work.
        activity.startActivity(new Intent(activity, CourseInfoActivity.class)
                .putExtra("moduleType", 3)
                .putExtra("course", activity.courses.get(position)));
    }
}
