/*
 * Fills the paged campaign comment list from server replies, replacing the list on page 1 and
 * appending on later pages; every path, including an empty or null reply or an error, ends
 * load-more and hides the progress indicator.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.adapter.CommentAdapter;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CampaignCommentListCallback extends ApiRequest.ResponseCallback {
    final CampaignCommentActivity activity;

    CampaignCommentListCallback(CampaignCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        List comments = (List) response;
        if (comments != null && !comments.isEmpty()) {
            // The adapter is created once and wraps activity.comments itself, so later pages only
            // change that list and notify.
            if (activity.adapter == null) {
                activity.adapter = new CommentAdapter(activity, activity.comments, false);
                activity.listView.setAdapter(activity.adapter);
            }
            if (activity.page == 1)
                activity.comments.clear();

            activity.comments.addAll(comments);
            activity.adapter.notifyDataSetChanged();
            activity.listView.stopLoadMore();
            // Checks the total held, not this page's count: a first page of 7 gives 7 < 10 and
            // marks no more data, while page 2 adding 3 to 10 gives 13 and does not.
            if (activity.comments.size() < 10)
                activity.listView.markNoMoreData();
            activity.dismissProgress();

        } else {
            activity.listView.stopLoadMore();
            activity.listView.markNoMoreData();
            activity.dismissProgress();
        }
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        activity.listView.stopLoadMore();
        activity.dismissProgress();
    }
}
