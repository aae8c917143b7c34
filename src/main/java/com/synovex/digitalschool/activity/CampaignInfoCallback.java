/*
 * Shows a campaign's featured works in the info screen's work list when the reply has any, making
 * that list visible and clickable, and then, on success or error, starts loading the campaign's
 * comments.
 */
package com.synovex.digitalschool.activity;

import android.view.View;

import com.synovex.digitalschool.adapter.CourseAdapter;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CampaignInfoCallback extends ApiRequest.ResponseCallback {
    final CampaignInfoActivity activity;

    CampaignInfoCallback(CampaignInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        List wonderfulWorks = (List) response;
        if (wonderfulWorks != null && !wonderfulWorks.isEmpty()) {
            // A new adapter is built over the reply list on each success, and the click listener
            // gets that same list so a tapped position maps to the shown work.
            CourseAdapter adapter = new CourseAdapter(activity, wonderfulWorks);
            activity.workListView.setAdapter(adapter);
            activity.workListView.setVisibility(View.VISIBLE);
            activity.workListView.setOnItemClickListener(new CourseItemClickListener(this, wonderfulWorks));
        }
        // Comments load only after the works, on both success and error, so the two requests run one
        // after the other.
        activity.loadComments();
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        activity.loadComments();
    }
}
