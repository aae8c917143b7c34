/*
 * Opens the course info screen for a tapped featured work on the campaign info screen, using
 * moduleType 3 and the work from the list the adapter was built over.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.List;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final CampaignInfoCallback callback;
    private final List wonderfulWorks;

    CourseItemClickListener(CampaignInfoCallback callback, List wonderfulWorks) {
        this.callback = callback;
        this.wonderfulWorks = wonderfulWorks;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detailIntent = new Intent(callback.activity, CourseInfoActivity.class);
        detailIntent.putExtra("moduleType", 3);
        // The cast needs each list element to be Serializable; otherwise it throws
        // ClassCastException when the row is tapped.
        detailIntent.putExtra("course", (Serializable) wonderfulWorks.get(position));
        callback.activity.startActivity(detailIntent);
    }
}
