/*
 * Opens the info screen for a tapped campaign, passing the campaign taken from activity.campaigns
 * at the tapped position as the extra named campaign.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表点击
 */
class CampaignItemClickListener implements AdapterView.OnItemClickListener {
    final CampaignActivity activity;

    CampaignItemClickListener(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity(new Intent(activity, CampaignInfoActivity.class)
                .putExtra("campaign", activity.campaigns.get(position)));
    }
}
