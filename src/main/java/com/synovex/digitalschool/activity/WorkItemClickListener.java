package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class WorkItemClickListener implements AdapterView.OnItemClickListener {
    final WorkActivity activity;

    WorkItemClickListener(WorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // moduleType 3 marks a work. The list entry must be Serializable, or the cast throws.
        activity.startActivity(new Intent(activity, CourseInfoActivity.class)
                .putExtra("moduleType", 3)
                .putExtra("course", (Serializable) activity.courses.get(position)));
    }
}
