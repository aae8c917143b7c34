/*
 * After the server accepts a collect request, raises the campaign's collect count by one, shows
 * it, and sets result code 1 for the screen that started this one; on failure shows a toast.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.synovex.digitalschool.util.ApiRequest;

/**
 * 收藏
 */
class CollectCampaignCallback extends ApiRequest.ResponseCallback {
    final CampaignInfoActivity activity;

    CollectCampaignCallback(CampaignInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        long count = activity.campaign.getCollectNum() + 1;
        activity.campaign.setCollectNum(count);
        activity.collectCountView.setText(String.valueOf(count));
        activity.setResult(1);
        Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        // Error code 4 selects the already-collected message instead of the generic failure text.
        Toast.makeText(activity, errorCode == 4 ? "已收藏过该课程" : "收藏失败",
                Toast.LENGTH_SHORT).show();
    }
}
