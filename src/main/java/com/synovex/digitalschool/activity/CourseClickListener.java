/*
 * Handles CourseActivity's top buttons. Search and filter open their screens directly, while
 * history needs a logged-in user and otherwise opens the login screen.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.util.MediaUtil;

class CourseClickListener implements View.OnClickListener {
    final CourseActivity activity;

    CourseClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Views with any other id are ignored.
        switch (view.getId()) {
            case R.id.c_search:
                activity.startActivity(new Intent(activity, CourseSearchActivity.class));
                break;
            case R.id.c_filter:
                activity.startActivity(new Intent(activity, CourseFilterActivity.class));
                break;
            case R.id.c_history:
                if (!DsApplication.getInstance().isLoggedIn()) {
                    MediaUtil.startLoginActivity(activity);
                    // Returns before the history screen starts, so a user who is not logged in
                    // sees only the login screen.
                    return;
                }
                activity.startActivity(new Intent(activity, LookHistoryActivity.class));
                break;
        }
    }
}
