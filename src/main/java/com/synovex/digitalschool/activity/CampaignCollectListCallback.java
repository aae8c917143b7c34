/*
 * Turns the server's list of collect records into campaigns for the campaign screen, and on
 * failure ends the list's load-more state and hides the progress indicator.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.model.CampaignCollect;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.ArrayList;
import java.util.List;

class CampaignCollectListCallback extends ApiRequest.ResponseCallback {
    final CampaignActivity activity;

    CampaignCollectListCallback(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        List<CampaignCollect> collects = (List<CampaignCollect>) response;
        List campaigns = new ArrayList<>();
        // Each record is unwrapped to its campaign, in reply order, before the list reaches
        // showCampaigns; an empty reply passes an empty list.
        for (CampaignCollect collect : collects) campaigns.add(collect.getActivity());
        activity.showCampaigns(campaigns);
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        activity.listView.stopLoadMore();
        activity.dismissProgress();
    }
}
