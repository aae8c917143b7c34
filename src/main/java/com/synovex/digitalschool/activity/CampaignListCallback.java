/*
 * Passes a loaded page of campaigns to the campaign screen's showCampaigns, and on failure stops
 * the list's load-more state and hides the progress indicator so the list is not left waiting.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CampaignListCallback extends ApiRequest.ResponseCallback {
    final CampaignActivity activity;

    CampaignListCallback(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        activity.showCampaigns((List) response);
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        activity.listView.stopLoadMore();
        activity.dismissProgress();
    }
}
