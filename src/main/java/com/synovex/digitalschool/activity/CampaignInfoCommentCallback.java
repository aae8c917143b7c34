/*
 * Shows the campaign's comments on the info screen when the reply has any, with a click listener
 * on the rows, and hides the progress indicator whether the request succeeds, returns nothing or
 * fails.
 */
package com.synovex.digitalschool.activity;

import android.view.View;

import com.synovex.digitalschool.adapter.CommentAdapter;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CampaignInfoCommentCallback extends ApiRequest.ResponseCallback {
    final CampaignInfoActivity activity;

    CampaignInfoCommentCallback(CampaignInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        List comments = (List) response;
        if (comments != null && !comments.isEmpty()) {
            // The item listener gets the same list as the adapter, so a tapped position picks the
            // shown comment.
            CommentAdapter adapter = new CommentAdapter(activity, comments, true);
            activity.commentListView.setAdapter(adapter);
            activity.commentListView.setVisibility(View.VISIBLE);
            activity.commentListView.setOnItemClickListener(new CampaignInfoCommentItemClickListener(this, comments));
        }
        activity.dismissProgress();
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        activity.dismissProgress();
    }
}
