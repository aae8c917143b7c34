/*
 * Builds CourseActivity's column pager. The returned columns are sorted by index, wrapped in a
 * ColumnPagerAdapter and bound to both the pager and its indicator.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.adapter.ColumnPagerAdapter;
import com.synovex.digitalschool.model.Column;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.Collections;
import java.util.List;

class CourseCategoryCallback extends ApiRequest.ResponseCallback {
    final CourseActivity activity;

    CourseCategoryCallback(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, int token) {
        super.onSuccess(data, token);
        List<Column> list = (List<Column>) data;
        if (list != null && !list.isEmpty()) {
            // Sorts the returned list in place before the adapter receives it.
            Collections.sort(list, new ColumnComparator(this));
            ColumnPagerAdapter adapter = new ColumnPagerAdapter(activity, list);
            activity.coursePager.setAdapter(adapter);
            activity.courseIndicator.setViewPager(activity.coursePager);
        } else {
            // Progress is hidden here only on an empty result or an error; the success path above
            // leaves it as it is.
            activity.hideProgress();
        }
    }

    @Override
    public void onError(int token) {
        super.onError(token);
        activity.hideProgress();
    }
}
