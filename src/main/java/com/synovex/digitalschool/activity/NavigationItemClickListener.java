/*
 * Opens the screen that matches a tapped entry in NavigationActivity's grid, reading the
 * Navigation item at the tapped position from the activity's adapter.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.model.Navigation;

class NavigationItemClickListener implements AdapterView.OnItemClickListener {

    final NavigationActivity activity;

    NavigationItemClickListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Navigation navigation = (Navigation) activity.adapter.getItem(position);
        int type = navigation.getType();
        Intent intent;
        // Type 2 goes to campaigns and type 3 to works; every other type, unknown ones included,
        // goes to the course filter.
        if (type == 2) {
            intent = new Intent(activity, CampaignActivity.class);
        } else if (type == 3) {
            intent = new Intent(activity, WorkActivity.class);
        } else {
            intent = new Intent(activity, CourseFilterActivity.class);
        }
        // All three targets get the same extras: a navigation flag plus the entry's id and title.
        intent.putExtra("isFromNavigation", true);
        intent.putExtra("navId", navigation.getId());
        intent.putExtra("navTitle", navigation.getTitle());
        activity.startActivity(intent);
    }
}
