/*
 * Removes a campaign row from the campaign screen after the server confirms its collection was
 * cancelled, or shows a failure toast.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.synovex.digitalschool.util.ApiRequest;

/**
 * 取消收藏回调
 */
class CancelCollectCallback extends ApiRequest.ResponseCallback {
    final CampaignActivity activity;
    private final int position;

    CancelCollectCallback(CampaignActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        // position is the row chosen when the request was made; the list changes only on success,
        // so a failed cancel leaves the row in place.
        activity.campaigns.remove(position);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        Toast.makeText(activity, "取消收藏失败", Toast.LENGTH_SHORT).show();
    }
}
